/*
 * Shows incoming lock records as door cards and lets the user import them into the locks held by
 * MainViewModel. Each incoming lock is matched to stored locks by broadcastId. With no match it is
 * "new"; if a match's badgeNo equals the incoming password it is "override"; any other match is a
 * "conflict" that needs a Replace or Append choice. Choices go into one state map keyed by
 * broadcastId: the card list writes it, and the bottom bar reads it to enable Import and passes it
 * to importLocks.
 */
package com.zenritec.features.importcredential

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainViewModel
import com.zalvanix.napcoilocksdk.LockData

@Composable
fun ImportDoorsScreen(
    lockDataList: List<LockData>,
    onCloseClick: () -> Unit,
    onImportClick: () -> Unit,
) {
    // Both the stored-lock list and the import call come from this one view model instance.
    val mainViewModel: MainViewModel = hiltViewModel()
    // Until the first emission the stored list is empty, so on those frames every incoming lock is
    // classified as "new" and shows no conflict buttons.
    val existingLocks by mainViewModel.locks.collectAsState(initial = emptyList())
    // Snapshot-backed map, so a choice written from a DoorCard recomposes both the list and the
    // bottom bar. Values are "replace" or "append". It is held with remember, so it lasts across
    // recompositions but not across a configuration change.
    val userActions = remember { mutableStateMapOf<String, String>() }

    Scaffold(
        topBar = { TopBar(onCloseClick) },
        bottomBar = { BottomBar(lockDataList, existingLocks, userActions, mainViewModel, onImportClick) }
    ) { paddingValues ->
        ImportedDoorLocks(paddingValues, lockDataList, existingLocks, userActions)
    }
}

@Composable
private fun ImportedDoorLocks(
    paddingValues: PaddingValues,
    lockDataList: List<LockData>,
    existingLocks: List<LockEntity>,
    userActions: MutableMap<String, String>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(Color(0xFFF5F5F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "New Doors",
            modifier = Modifier.padding(16.dp),
            color = Color.Black,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        // With nothing to import, only the placeholder is shown, and the bottom bar keeps Import
        // disabled.
        if (lockDataList.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "No new doors detected",
                    color = Color.Gray,
                    fontSize = 16.sp
                )
            }

        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                // Each item is classified on every composition by scanning all stored locks, so
                // the cost grows with incoming times stored locks.
                items(lockDataList) { lockData ->
                    val existingLocksWithSameBroadcastId =
                        existingLocks.filter { lock -> lock.broadcastId == lockData.broadcastId }
                    // A known door with a matching badge is overridden, otherwise the user has to pick an action
                    val conflictType = when {
                        existingLocksWithSameBroadcastId.isEmpty() -> "new"
                        existingLocksWithSameBroadcastId.any { lock -> lock.badgeNo == lockData.password } -> "override"
                        else -> "conflict"
                    }
                    // userAction is null until the user taps a button. The callback stores the
                    // choice under broadcastId, so two incoming locks with the same broadcastId
                    // share one choice.
                    DoorCard(
                        lockData = lockData,
                        conflictType = conflictType,
                        userAction = userActions[lockData.broadcastId],
                        onActionSelected = { action -> userActions[lockData.broadcastId] = action }
                    )
                }

            }
        }
    }
}

@Composable
private fun BottomBar(
    lockDataList: List<LockData>,
    existingLocks: List<LockEntity>,
    userActions: MutableMap<String, String>,
    mainViewModel: MainViewModel,
    onImportClick: () -> Unit
) {
    // Repeats the "conflict" rule from ImportedDoorLocks, so the two must change together or
    // Import could be enabled or blocked wrongly. A lock counts as blocking only when it matches
    // stored locks by broadcastId, no match has its badge, and no choice has been recorded.
    val conflictsResolved = lockDataList.none { lockData ->
        val existingLocksWithSameBroadcastId =
            existingLocks.filter { lock -> lock.broadcastId == lockData.broadcastId }
        val hasConflict = existingLocksWithSameBroadcastId.isNotEmpty() &&
                existingLocksWithSameBroadcastId.none { lock -> lock.badgeNo == lockData.password }

        // Any stored value counts as a resolution, because only the presence of the key is
        // checked.
        hasConflict && !userActions.containsKey(lockData.broadcastId)
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars),
        color = Color.White
    ) {
        // Triggers the import and then calls onImportClick. The whole choice map is passed, along
        // with the stored-lock snapshot used for classification.
        Button(
            onClick = {
                mainViewModel.importLocks(lockDataList, existingLocks, userActions)
                onImportClick()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(56.dp),
            enabled = lockDataList.isNotEmpty() && conflictsResolved,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3F51B5))
        ) {
            Text(text = "Import")
        }
    }
}

@Composable
private fun TopBar(onCloseClick: () -> Unit) {
    TopAppBar(
        title = { Text(text = "Import Doors", color = Color.White) },
        actions = {
            IconButton(onClick = onCloseClick) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    tint = Color.White
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF3F51B5))
    )
}

/**
 * Card for one incoming lock. conflictType is expected to be "new", "override" or "conflict", and
 * any other value is drawn like "new". The defaults let it be used without tracking a choice.
 */
@Composable
fun DoorCard(
    lockData: LockData,
    conflictType: String,
    userAction: String? = null,
    onActionSelected: (String) -> Unit = {}
) {
    // Every branch yields the same green, so the card background does not vary with conflictType.
    val cardColor = when (conflictType) {
        "override" -> Color(0xFF8BC34A)
        "conflict" -> Color(0xFF8BC34A)
        else -> Color(0xFF8BC34A)
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight makes the name and broadcastId column take the remaining width, so the
                // trailing "Override" label stays at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = lockData.name,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 22.sp
                    )
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = "(${lockData.broadcastId})",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }

                // Only "override" gets a trailing label. "new" and "conflict" add nothing in this
                // row.
                when (conflictType) {
                    "override" -> Text(
                        text = "Override",
                        color = Color.Red,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
            // The action row appears only for conflicts. The selected action is drawn red with
            // white text and the other stays white with black text.
            if (conflictType == "conflict") {
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Reports "replace" upward. A choice can be switched to the other action but
                    // never cleared, because no button removes the entry.
                    Button(
                        onClick = { onActionSelected("replace") },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (userAction == "replace") Color(0xFFEF5350) else Color.White
                        )
                    ) {
                        Text(
                            text = "Replace",
                            color = if (userAction == "replace") Color.White else Color.Black
                        )
                    }

                    // Reports "append" upward. Tapping it after Replace overwrites the stored
                    // choice for this broadcastId.
                    Button(
                        onClick = { onActionSelected("append") },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (userAction == "append") Color(0xFFEF5350) else Color.White
                        )
                    ) {
                        Text(
                            text = "Append",
                            color = if (userAction == "append") Color.White else Color.Black
                        )
                    }
                }
            }
        }
    }
}

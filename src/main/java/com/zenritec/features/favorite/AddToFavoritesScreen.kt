/*
 * Shows every lock from the shared view model as a row with a checkbox and forwards each toggle
 * back to that view model. AddToFavoritesScreen collects the view model's lock flow into Compose
 * state and builds one FavoriteLockItem per lock. Each item reports only the new checked value.
 * The screen pairs that value with the row's lock and calls updateFavorite, so all changes to the
 * data happen in the view model.
 */
package com.zenritec.features.favorite

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainViewModel

/**
 * Top-level composable that embeds the 'Add To Favorites' feature.
 *
 * **Parameters**:
 * - `onClose`: Callback invoked from the top bar action to close the screen.
 * - `mainViewModel`: Shared ViewModel used to resolve the lock collection
 *   flow and drive the favorite-toggle mutations.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddToFavoritesScreen(onClose: () -> Unit, mainViewModel: MainViewModel = hiltViewModel()) {
    // Starts as an empty list, so the first frame shows no rows until the flow emits. Each later
    // emission recomposes the whole list with the new entities.
    val lockList by mainViewModel.locks.collectAsState(initial = emptyList())
    // The scaffold is given zero window insets, so paddingValues covers only the top bar. The
    // navigation bar inset is added below as the list's content padding, which lets the last row
    // scroll clear of the bar instead of being cut off.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Add To Favorites.") },
                actions = {
                    IconButton(onClick = onClose) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF3F51B5)
                )
            )
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
            contentPadding = WindowInsets.navigationBars.asPaddingValues()
        ) {
            // No key is given, so rows are tracked by position. Each callback captures the lock as
            // it was when its row last composed and passes that entity to updateFavorite.
            items(lockList) { lock ->
                FavoriteLockItem(
                    lock = lock,
                    onFavoriteChanged = { isFavorite ->
                        mainViewModel.updateFavorite(lock, isFavorite)
                    }
                )
            }
        }
    }
}

/**
 * Renders a single lock entry with a preceding leading checkbox.
 *
 * **Parameters**:
 * - `lock`: The lock whose favorite flag drives the checkbox state.
 * - `onFavoriteChanged`: Callback invoked when the checkbox is toggled, receiving
 *   the new favorite flag to be applied to the lock.
 */
@Composable
fun FavoriteLockItem(
    lock: LockEntity,
    onFavoriteChanged: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checked state is read straight from lock.isFavorite, and the callback only forwards
        // newValue. The box therefore flips on screen only after the lock flow emits an entity
        // with the changed flag.
        Checkbox(
            checked = lock.isFavorite,
            onCheckedChange = { newValue ->
                onFavoriteChanged(newValue)
            }
        )

        Spacer(modifier = Modifier.width(16.dp))

        // The row centers this column vertically, so the two-line label stays level with the
        // checkbox.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "Lock ${lock.broadcastId}", fontWeight = FontWeight.Medium)
            // Smaller gray text puts the credential name under the lock's broadcast id.
            Text(text = "Reader(${lock.credentialName})", color = Color.Gray, fontSize = 14.sp)
        }
    }
}

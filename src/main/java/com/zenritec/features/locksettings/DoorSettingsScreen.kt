/*
 * Shows and edits the settings of one stored lock, which it gets by id from MainViewModel as a
 * flow collected into Compose state. Local editable state starts with defaults and is overwritten
 * from the lock whenever a new lock value arrives. A color chosen in a separate picker comes back
 * through the SavedStateHandle key "selected_color", and a flag stops the lock's stored color from
 * replacing it. Save copies the loaded entity with the edited fields and passes it to updateLock.
 * Delete first asks for confirmation, then calls deleteLock and the onDelete callback.
 */
package com.zenritec.features.locksettings

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainViewModel

/**
 * The lock is chosen by lockId, and navigation goes out through the callbacks; savedStateHandle is
 * read only for the picker's "selected_color" result.
 */
@Composable
fun DoorSettingsScreen(
    lockId: Long,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    onSaveChanges: () -> Unit,
    onDelete: () -> Unit,
    onColorClick: (String) -> Unit,
    savedStateHandle: SavedStateHandle
) {
    Log.d("DoorSettingsScreen", "Current Lock ID: $lockId")

    val mainViewModel: MainViewModel = hiltViewModel()
    // Stays null until the flow emits, and null drives the "Lock not found" placeholder below, so
    // that placeholder also appears briefly for an existing lock before its first emission.
    val currentLock: LockEntity? by mainViewModel.getLockById(lockId).collectAsState(initial = null)

    // Never filled from the lock, so the field starts empty, and Save keeps the stored
    // credentialName whenever this is blank or whitespace.
    var doorName by remember { mutableStateOf("") }
    var enableToggleMode by remember { mutableStateOf(false) }
    var addToFavorites by remember { mutableStateOf(false) }
    // Negative dB value; the default -75 is the "Far" end of the slider and is replaced by the
    // stored threshold once the lock loads.
    var rssiThreshold by remember { mutableFloatStateOf(-75f) }

    // Parsed with parseColor on every composition of the color swatch, so this default, the lock's
    // color and any picker result must be strings parseColor accepts, such as "#RRGGBB".
    var selectedColor by remember { mutableStateOf("#FFE4E1") }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Set once a color arrives from the picker so the lock's stored color doesn't overwrite it
    var colorUpdatedFromPicker by remember { mutableStateOf(false) }

    // Keyed on Unit, so the flow is collected once for as long as this composable stays composed.
    // A StateFlow hands the current value to a new collector, so a color stored before this screen
    // recomposes is applied at once, while the initial null is ignored.
    LaunchedEffect(Unit) {
        savedStateHandle.getStateFlow<String?>("selected_color", null)
            .collect { color ->
                if (color != null) {
                    selectedColor = color
                    colorUpdatedFromPicker = true
                }
            }
    }

    // Restarts whenever a different lock value is emitted, so stored toggle, favorite and
    // threshold values overwrite any unsaved edits to those fields. Color is the exception: if the
    // picker returned "#00FF00" and the lock then emits with "#FFE4E1", the swatch keeps
    // "#00FF00".
    LaunchedEffect(currentLock) {
        Log.d("DoorSettingsScreen", "Current Lock: $currentLock")

        currentLock?.let { lock ->
            enableToggleMode = lock.enableToggleMode
            addToFavorites = lock.isFavorite
            rssiThreshold = lock.rssiThreshold.toFloat()

            if (!colorUpdatedFromPicker) {
                selectedColor = lock.color
            }
        }
    }

    // On confirm, the dialog closes, the lock is deleted only if one is loaded, and onDelete is
    // called either way.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        currentLock?.let { mainViewModel.deleteLock(it.id) }
                        onDelete()
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFE53935))
                ) {
                    Text("Delete")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Delete Door") },
            text = { Text("Are you sure you want to delete this door?") }
        )
    }

    // Shown by Save and only dismissed here, with no navigation or other action.
    if (showSuccessDialog) {
        AlertDialog(
            onDismissRequest = { showSuccessDialog = false },
            confirmButton = {
                TextButton(onClick = { showSuccessDialog = false }) {
                    Text("OK")
                }
            },
            title = { Text("Success") },
            text = { Text("Door settings saved.") }
        )
    }

    // With zero content insets, Scaffold adds no system-bar padding to the body; the bottom bar
    // adds the navigation-bar padding itself.
    val zeroInsets = WindowInsets(0.dp)

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Door Settings") },
                navigationIcon = {
                    TextButton(onClick = onBackClick) { Text("Back") }
                },
                actions = {
                    TextButton(onClick = onHomeClick) { Text("Home") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF5B6AB5))
            )
        },
        bottomBar = {
            val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()

            Column(modifier = Modifier.padding(bottom = navigationBarPadding.calculateBottomPadding())) {
                // A full-width hairline that separates the content from the action row.
                Divider(modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                    color = Color(0xFFE0E0E0))

                // Fixed-height row in which Save and Delete each take an equal weight, with a thin
                // vertical divider between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                ) {

                    // Does nothing while currentLock is null. The threshold is truncated toward
                    // zero by toInt, so -62.7 is saved as -62. The success dialog is raised right
                    // after updateLock is called, and nothing checks whether the update went
                    // through.
                    Button(
                        onClick = {
                            currentLock?.let { lock ->
                                mainViewModel.updateLock(
                                    lock.copy(
                                        credentialName = doorName.ifBlank { lock.credentialName },
                                        enableToggleMode = enableToggleMode,
                                        isFavorite = addToFavorites,
                                        rssiThreshold = rssiThreshold.toInt(),
                                        color = selectedColor
                                    )
                                )
                                showSuccessDialog = true
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                    ) { Text("Save") }
                    // Vertical divider that fills the row height between the two buttons.
                    Divider(modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight(),
                        color = Color(0xFFE0E0E0))
                    // Only opens the confirmation dialog; the delete itself happens in the
                    // dialog's confirm button.
                    Button(
                        onClick = { showDeleteDialog = true },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                    ) { Text("Delete") }
                }
            }
        },
        contentWindowInsets = zeroInsets
    ) { paddingValues ->
        if (currentLock == null) {
            // Fills the padded body when no lock is loaded, whether the flow has not emitted yet
            // or has emitted null.
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Text("Lock not found", color = Color.Gray, fontSize = 18.sp)
            }
        } else {
            // The Scaffold padding comes before the scroll modifier and the inner 16.dp padding
            // comes after it, so the inner spacing scrolls along with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // Shows the stored name, not the edited doorName, so it changes only after the
                // flow emits an updated lock.
                Text(
                    currentLock?.credentialName ?: "",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )

                Text(
                    buildAnnotatedString {
                        withStyle(style = SpanStyle(color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Normal)) {
                            append("Lock Id: ")
                        }
                        withStyle(style = SpanStyle(color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                            // This branch runs only when currentLock is non-null, but a delegated
                            // property cannot be smart-cast, so the non-null assertion is needed.
                            append(currentLock!!.broadcastId)
                        }
                    },
                    modifier = Modifier.padding(vertical = 8.dp)
                )

                Text(
                    buildAnnotatedString {
                        withStyle(style = SpanStyle(color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Normal)) {
                            append("Firmware Version: ")
                        }
                        withStyle(style = SpanStyle(color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                                // Both a null lock and a null or empty firmwareVersion show "00".
                                append(currentLock?.firmwareVersion.let { if (it.isNullOrEmpty()) "00" else it })
                        }
                    },
                    modifier = Modifier.padding(vertical = 8.dp)
                )

                Text(
                    buildAnnotatedString {
                        withStyle(style = SpanStyle(color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Normal)) {
                            append("Battery: ")
                        }
                        withStyle(style = SpanStyle(color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                            // A batteryHealth of 0 shows "N/A"; any other value gets a percent
                            // sign, so 85 shows "85%".
                            append(
                                if (currentLock != null && currentLock?.batteryHealth == 0)
                                    "N/A"
                                else
                                    currentLock?.batteryHealth.toString() + "%"
                            )
                        }
                    },
                    modifier = Modifier.padding(vertical = 8.dp)
                )

                // Passes the current swatch color to onColorClick; the chosen color comes back
                // through the "selected_color" state flow collected above.
                Row(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .clickable { onColorClick(selectedColor) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Color: ", color = Color(0xFF5B6AB5), fontSize = 16.sp, fontWeight = FontWeight.Normal)
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                Color(android.graphics.Color.parseColor(selectedColor)),
                                RoundedCornerShape(4.dp)
                            )
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))
                Text("Change Door Name", modifier = Modifier.padding(bottom = 2.dp), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Normal)
                // Edits only the local doorName; the stored name changes only on Save.
                OutlinedTextField(
                    value = doorName,
                    onValueChange = { doorName = it },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    placeholder = { Text("Enter door name") },
                    maxLines = 1,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Color(0xFF5B6AB5),
                        unfocusedBorderColor = Color(0xFFE0E0E0)
                    )
                )

                Spacer(Modifier.height(2.dp))

                // Checkbox state is local until Save and is reset whenever a different lock value
                // is emitted.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = enableToggleMode,
                        onCheckedChange = { enableToggleMode = it },
                        colors = CheckboxDefaults.colors(
                            checkedColor = Color(0xFF5B6AB5),
                            uncheckedColor = Color(0xFFBDBDBD),
                            checkmarkColor = Color.White
                        )
                    )
                    Text("Enable Toggle Mode", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Normal)
                }

                // Sets the isFavorite value written on Save.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = addToFavorites,
                        onCheckedChange = { addToFavorites = it },
                        colors = CheckboxDefaults.colors(
                            checkedColor = Color(0xFF5B6AB5),
                            uncheckedColor = Color(0xFFBDBDBD),
                            checkmarkColor = Color.White
                        )
                    )
                    Text("Add to favorites", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Normal)
                }

                Spacer(Modifier.height(8.dp))

                // The label shows the truncated value, the same value Save stores. The slider
                // below shows the magnitude, so its range of 45 to 75 maps to thresholds from -45
                // to -75; dragging to 60 sets rssiThreshold to -60, with the left end being the
                // "Near" side.
                Text("RSSI threshold(${rssiThreshold.toInt()}dB)", modifier = Modifier.padding(bottom = 16.dp), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Normal)

                // The slider works on the positive magnitude of the (negative) dB threshold
                Slider(
                    value = -rssiThreshold,
                    onValueChange = { rssiThreshold = -it },
                    modifier = Modifier.fillMaxWidth(),
                    valueRange = 45f..75f,
                    colors = SliderDefaults.colors(
                        thumbColor = Color(0xFF5B6AB5),
                        activeTrackColor = Color(0xFF5B6AB5),
                        inactiveTrackColor = Color(0xFFE0E0E0)
                    )
                )

                // Fixed captions for the slider's two ends and its midpoint (45, 60, 75); they are
                // plain text and are not derived from the slider's range.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(horizontalAlignment = Alignment.Start) {
                        Text("Near", color = Color.Gray, fontSize = 12.sp)
                        Text("-45dB", color = Color.Gray, fontSize = 12.sp)
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Close", color = Color.Gray, fontSize = 12.sp)
                        Text("-60dB", color = Color.Gray, fontSize = 12.sp)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text("Far", color = Color.Gray, fontSize = 12.sp)
                        Text("-75dB", color = Color.Gray, fontSize = 12.sp)
                    }
                }

                // Leaves space below the last control so it does not sit flush against the bottom
                // of the scrolled content.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}

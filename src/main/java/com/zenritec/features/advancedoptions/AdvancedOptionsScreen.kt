/*
 * Builds the advanced options screen, where a maintenance credential is added either by picking a
 * door or by typing the values in, and shows a dialog for each connection and validation state.
 * AdvancedOptionsScreen collects two state flows from the Hilt view model, unlockingState and
 * validationState, and picks a dialog for each on every recomposition. Each dialog's dismiss
 * action calls a view model reset, so the dialog goes away only once that reset changes the state.
 * The screen keeps one local flag, byMacEntry, which decides where the add button leads, and an
 * Unlocked state sends the user to the keypad.
 */
package com.zenritec.features.advancedoptions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zenritec.data.ble.LockUnlockingState
import com.zenritec.features.advancedoptions.manualmacentry.ManualCredentialDialog

@Composable
fun AdvancedOptionsScreen(
    onBackClick: () -> Unit = {},
    onClickOpenSelectDoorScreen: () -> Unit = {},
    onNavigateToKeypad: () -> Unit = {}
) {
    val viewModel: AdvanceOptionViewModel = hiltViewModel()
    val lifecycleOwner = LocalLifecycleOwner.current
    // These flags are held with remember, not rememberSaveable, so they survive recomposition but
    // reset to false if the activity is recreated.
    val byMacEntry = remember { mutableStateOf(false) }
    val showManualCredentialDialog = remember { mutableStateOf(false) }
    // collectAsState makes each new value emitted by the view model recompose this function, which
    // reruns both when blocks below.
    val unlockingState = viewModel.unlockingState.collectAsState()
    val validationState = viewModel.validationState.collectAsState()

    // Lifecycle observer, removed again when the effect is disposed
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {}
                Lifecycle.Event.ON_RESUME -> {}
                Lifecycle.Event.ON_DESTROY -> {}
                else -> {}
            }
        }
        // The effect is keyed on lifecycleOwner, so a new owner disposes the old registration
        // before the observer is added to the new lifecycle.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Each branch stays on screen only while the state matches it, so a dialog closes on its own
    // once the view model moves to another state.
    when (val state = unlockingState.value) {
        is LockUnlockingState.Connecting -> {
            LoadingDialog(
                onCancel = { viewModel.resetEnrollmentEvent() }
            )
        }

        is LockUnlockingState.Unlocked -> {
            // Trigger navigation once when unlocked, not on every recomposition
            LaunchedEffect(Unit) { onNavigateToKeypad() }
        }

        is LockUnlockingState.Error -> {
            // The arguments are positional, so "Failed" becomes the reason and state.message
            // becomes the grey details line, under the dialog's fixed "Failed" title.
            ErrorDialog("Failed", state.message) { viewModel.resetEnrollmentEvent() }
        }

        is LockUnlockingState.Disconnected -> {
            // Here the reason reads "Disconnected" and state.reason is passed as the details line,
            // which is hidden when blank.
            ErrorDialog("Disconnected", state.reason) { viewModel.resetEnrollmentEvent() }
        }

        else -> {
            // Other states need no dialog
        }
    }
    // This when block does not depend on the one above, so a validation error dialog can be shown
    // at the same time as a connection dialog.
    when (val state = validationState.value) {
        is ValidationState.Error -> {
            ErrorDialog(
                reason = state.reason,
                log = state.log,
                onDismiss = { viewModel.resetValidationState() }
            )
        }

        else -> {}
    }

    // The callback hides this dialog before it starts the connection, so only the loading dialog
    // is shown once the state becomes Connecting.
    if (showManualCredentialDialog.value) {
        ManualCredentialDialog(
            onDismiss = { showManualCredentialDialog.value = false },
            onConnect = { macAddress, credential ->
                showManualCredentialDialog.value = false
                viewModel.connect(macAddress, credential)
            }
        )
    }
    // Main Content
    Scaffold(
        topBar = {
            TopBar(onBackClick)
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        val padding = WindowInsets.navigationBars.asPaddingValues()
        // Because contentWindowInsets is zero, the Scaffold padding covers only the top bar, so
        // the navigation bar inset is added at the bottom by hand.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues).padding(bottom = padding.calculateBottomPadding()) // Apply padding from TopAppBar
                .background(Color(0xFFF5F5F5))
        ) {
            AddMaintenanceCredentialButton(
                onClick = {
                    // With MAC entry enabled the credentials are typed in, otherwise a door is picked
                    if (byMacEntry.value) {
                        showManualCredentialDialog.value = true
                    } else {
                        onClickOpenSelectDoorScreen()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp)
            )

            // The 1dp gap lets the grey column background show between the two white rows, which
            // draws a thin divider line.
            Spacer(modifier = Modifier.height(1.dp))

            ByMacEntryCheckBox(
                checked = byMacEntry.value,
                onCheckedChange = { byMacEntry.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 56.dp, vertical = 16.dp)
            )

        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(onBackClick: () -> Unit) {
    // The title slot is empty, so the bar shows only the close icon on its coloured background.
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(0xFF5B6AB5)
        )
    )
}

@Composable
fun LoadingDialog(onCancel: () -> Unit) {
    // onDismissRequest is the same cancel action, so a back press or a tap outside the dialog
    // cancels the connection just as the button does.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                TextButton(onClick = onCancel) { Text("CANCEL") }
            }
        },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(modifier = Modifier.size(48.dp), color = Color(0xFF5B6AB5))
                Spacer(modifier = Modifier.height(16.dp))
                Text("Connecting..", style = MaterialTheme.typography.bodyLarge)
            }
        }
    )
}

// --- Success Dialog ---

@Composable
fun SuccessDialog(onDismiss: () -> Unit) {
    // A plain confirmation; its back press, outside tap and OK button all call the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Credential Added") },
        text = { Text("Maintenance credential has been successfully added.") },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("OK") }
        }
    )
}

// --- Error Dialog ---

@Composable
fun ErrorDialog(reason: String, log: String, onDismiss: () -> Unit) {
    // The title is always "Failed", whatever the reason; callers pass the context they want to
    // show through reason and log.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Failed") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Reason: $reason")
                // isNotBlank also skips a log that is only whitespace, so no empty "Details:" line
                // is drawn.
                if (log.isNotBlank()) {
                    Text("Details: $log", color = Color.Gray, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Dismiss") }
        }
    )
}

// --- Timeout Dialog ---

@Composable
fun TimeoutDialog(log: String, onDismiss: () -> Unit) {
    // The "Retry" button calls only onDismiss, so any retry has to be started by the caller in
    // that callback.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Timeout") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("The enrollment process timed out.")
                if (log.isNotBlank()) {
                    Text("Details: $log", color = Color.Gray, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Retry") }
        }
    )
}

@Composable
fun AddMaintenanceCredentialButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes before clickable, so its size, background and padding are set by
    // the caller and the whole row reacts to a tap.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.clickable { onClick() }.padding(0.dp)
    ) {
        // Icon
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add",
            modifier = Modifier.size(24.dp),
            tint = Color.Black
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = "Add Maintenance Credential",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
fun ByMacEntryCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "By MAC Entry"
) {
    // The row has no click handler of its own, so only the Checkbox toggles the value and tapping
    // the label text does nothing.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // The checked state lives with the caller: the box shows checked and reports changes
        // through onCheckedChange, which must write the value back for the tick to change.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = Color(0xFF5B6AB5),
                uncheckedColor = Color.Gray
            )
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = label,
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

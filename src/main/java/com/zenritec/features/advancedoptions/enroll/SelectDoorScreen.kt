/*
 * Scan-and-enroll screen. Scanning starts when the screen enters composition and stops, with any
 * connection closed, when it leaves. The device list and the enrollment event come from
 * SelectDoorViewModel flows. The event selects at most one dialog, drawn before the scaffold. Each
 * dialog resets the event when dismissed, and dismissing success also hands the lock's broadcastId
 * to onDoorSelected. Tapping a row builds a LockEntity from the scan result and starts enrollment.
 */
package com.zenritec.features.advancedoptions.enroll

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.zenritec.components.CloseTopBar
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.data.ble.DiscoveredDevice
import com.zenritec.data.local.LockEntity
import com.zenritec.features.advancedoptions.ErrorDialog
import com.zenritec.features.advancedoptions.LoadingDialog
import com.zenritec.features.advancedoptions.SuccessDialog
import com.zenritec.features.advancedoptions.TimeoutDialog

/**
 * Lists the locks nearby (name, address, RSSI) while scanning; picking one enrolls a maintenance
 * credential on it, asking for its name and password when the lock wants them.
 */
@Composable
fun SelectDoorScreen(navigateUp: () -> Unit, onDoorSelected: (String) -> Unit) {
    val context = LocalContext.current
    val viewModel: SelectDoorViewModel = hiltViewModel()
    // collectAsState recomposes the list whenever the scan results change.
    val devices by viewModel.deviceScanResult.collectAsState()
    val event by viewModel.enrollmentEvent.collectAsState()

    // The Unit key runs this once per entry into composition; leaving the screen, for example
    // through navigateUp, stops scanning and disconnects.
    DisposableEffect(Unit) {
        viewModel.startScanning()
        onDispose { viewModel.stopScanningAndDisconnect() }
    }

    // Only the listed event kinds show a dialog; any other value shows none.
    when (val state = event) {
        is EnrollmentEvent.Loading -> LoadingDialog(onCancel = { viewModel.resetEnrollmentEvent() })
        is EnrollmentEvent.PasswordRequired -> PasswordPrompt(state)
        is EnrollmentEvent.Success -> SuccessDialog(onDismiss = {
            viewModel.resetEnrollmentEvent()
            onDoorSelected(state.lockData.broadcastId)
        })
        is EnrollmentEvent.Error -> ErrorDialog(state.reason, state.log) { viewModel.resetEnrollmentEvent() }
        is EnrollmentEvent.Timeout -> TimeoutDialog(state.log) { viewModel.resetEnrollmentEvent() }
        else -> {}
    }

    Scaffold(
        topBar = {
            CloseTopBar("Select Door", navigateUp)
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.White)) {
            // Rows are keyed by address, so a row keeps its identity while its RSSI changes;
            // LazyColumn requires these keys to be unique.
            items(devices, key = { it.address }) { device ->
                DeviceRow(device) {
                    // An unnamed device gets its address as credentialName and an empty
                    // broadcastId, and that empty id is what onDoorSelected receives on success.
                    val lock = LockEntity(
                        credentialName = device.name ?: device.address,
                        broadcastId = device.name ?: "",
                        badgeNo = "",
                        credentialType = 0
                    ).apply { mac = device.address }
                    viewModel.startEnrollment(context, lock)
                }
            }
        }
    }
}

@Composable
private fun DeviceRow(device: DiscoveredDevice, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the name and address the free width, pushing the RSSI text to the right
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(device.name ?: "Unknown", color = Color.Black, fontSize = 16.sp)
            Text(device.address, color = Color.Gray, fontSize = 14.sp)
        }
        Text("${device.rssi} dBm", color = Color.Gray, fontSize = 14.sp)
    }
    Divider(color = Color(0xFFE0E0E0))
}

/** The lock's name and password; Submit is enabled only while both hold text. */
@Composable
private fun PasswordPrompt(event: EnrollmentEvent.PasswordRequired) {
    // State is remembered per event, so a new PasswordRequired resets the fields. The name starts
    // as credentialName, which is the address for an unnamed device.
    var name by remember(event) { mutableStateOf(event.lockData.credentialName) }
    var password by remember(event) { mutableStateOf("") }
    var submitted by remember(event) { mutableStateOf(false) }

    // After Submit the prompt becomes a loading dialog until the event changes; its cancel still
    // calls event.onCancel.
    if (submitted) {
        LoadingDialog(onCancel = event.onCancel)
        return
    }
    // Tapping outside calls onCancel, the same as the Cancel button.
    AlertDialog(
        onDismissRequest = event.onCancel,
        title = { Text("Enter Password") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true)
                // The password is sent exactly as typed, while the name is trimmed on submit. A
                // password of spaces counts as non-empty, but a name of spaces keeps Submit
                // disabled.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = { Text("Password") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    submitted = true
                    event.onSubmit(name.trim(), password)
                },
                enabled = name.isNotBlank() && password.isNotEmpty()
            ) { Text("Submit") }
        },
        dismissButton = { TextButton(onClick = event.onCancel) { Text("Cancel") } }
    )
}

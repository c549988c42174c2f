/*
 * Collects a MAC address and a credential in a dialog and passes both, trimmed, to onConnect.
 * Cancel and any dismiss request call onDismiss instead, so onConnect runs only from the Connect
 * button.
 */
package com.zenritec.features.advancedoptions.manualmacentry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp

/**
 * Asks for the lock's MAC address and the maintenance credential. Connect is enabled only while
 * both fields hold text; Cancel and an outside tap dismiss.
 */
@Composable
fun ManualCredentialDialog(onDismiss: () -> Unit, onConnect: (macAddress: String, credential: String) -> Unit) {
    // Remembered state survives recomposition but starts empty again each time the dialog enters
    // the composition, so a reopened dialog never shows the last entry.
    var macAddress by remember { mutableStateOf("") }
    var credential by remember { mutableStateOf("") }

    // Connect's enabled check uses isNotBlank, so a field of only spaces keeps it off. The tap
    // then trims both values, so "  AA:BB " reaches onConnect as "AA:BB".
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Maintenance Credential") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = macAddress, onValueChange = { macAddress = it }, label = { Text("MAC Address") }, singleLine = true)
                OutlinedTextField(value = credential, onValueChange = { credential = it }, label = { Text("Credential") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onConnect(macAddress.trim(), credential.trim()) },
                enabled = macAddress.isNotBlank() && credential.isNotBlank()
            ) { Text("Connect") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    )
}

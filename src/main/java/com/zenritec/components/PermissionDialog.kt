/*
 * Shows a Compose alert with a caller-supplied title and message. "Settings" runs onConfirm and
 * "CANCEL" runs onDismiss.
 */
package com.zenritec.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun PermissionDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Back press and tapping outside also call onDismiss, so the caller cannot tell them apart
    // from CANCEL. The caller must stop showing the dialog itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text("Settings")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("CANCEL")
            }
        }
    )
}

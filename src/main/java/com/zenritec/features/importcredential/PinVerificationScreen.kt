/*
 * Shows a PIN entry form whose Verify button asks the verifyPin callback and calls onVerified only
 * on a true result. A false result sets an error flag that marks the field and shows "Wrong PIN"
 * until the text changes. Cancel calls onCancel without any check.
 */
package com.zenritec.features.importcredential

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Asks for the PIN of a multi-door link; only a PIN that [verifyPin] accepts goes on to the import.
 */
@Composable
fun PinVerificationScreen(verifyPin: (String) -> Boolean, onVerified: () -> Unit, onCancel: () -> Unit) {
    // The PIN is kept exactly as typed; it is neither trimmed nor checked for digits before it
    // reaches verifyPin.
    var pin by remember { mutableStateOf("") }
    // Set only by a failed verify and cleared by any edit, so the error shows only for the text
    // that was actually rejected.
    var wrongPin by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Enter PIN", fontSize = 22.sp, color = Color.Black)
        Spacer(Modifier.height(8.dp))
        Text("The doors in this link are protected by a PIN.", color = Color.Gray)
        Spacer(Modifier.height(16.dp))
        // Each keystroke also clears wrongPin, which removes the red state and the message below
        // as soon as the user starts correcting.
        OutlinedTextField(
            value = pin,
            onValueChange = {
                pin = it
                wrongPin = false
            },
            label = { Text("PIN") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            isError = wrongPin,
            modifier = Modifier.fillMaxWidth()
        )
        if (wrongPin) Text("Wrong PIN", color = Color.Red, modifier = Modifier.padding(top = 8.dp))
        Spacer(Modifier.height(16.dp))
        // Enabled on isNotEmpty rather than isNotBlank, so a PIN of spaces can still be sent. A
        // failed check only sets the flag, so the user stays here and can retry any number of
        // times.
        Button(
            onClick = { if (verifyPin(pin)) onVerified() else wrongPin = true },
            enabled = pin.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3F51B5))
        ) { Text("Verify") }
        TextButton(onClick = onCancel) { Text("Cancel") }
    }
}

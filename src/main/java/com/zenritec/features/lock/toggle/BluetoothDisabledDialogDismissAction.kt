/*
 * Hides the Bluetooth-disabled dialog by setting the Compose state flag it was given to false.
 */
package com.zenritec.features.lock.toggle

import androidx.compose.runtime.MutableState

class BluetoothDisabledDialogDismissAction(
    private val showBluetoothDisabledDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBluetoothDisabledDialog.value = false
    }
}

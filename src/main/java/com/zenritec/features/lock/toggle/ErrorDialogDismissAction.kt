/*
 * Closes the error dialog and then cancels unlocking through the view model, so dismissing an
 * error also disconnects through the toggle repository.
 */
package com.zenritec.features.lock.toggle

import androidx.compose.runtime.MutableState

class ErrorDialogDismissAction(
    private val lockToggleViewModel: LockToggleViewModel,
    private val showErrorDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showErrorDialog.value = false
        lockToggleViewModel.cancelUnlocking()
    }
}

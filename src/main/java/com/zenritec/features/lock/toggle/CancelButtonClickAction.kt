/*
 * Handles a cancel click by logging it under the animated scope's class name, then asking the
 * toggle view model to cancel unlocking, which disconnects.
 */
package com.zenritec.features.lock.toggle

import android.util.Log

import androidx.compose.animation.AnimatedVisibilityScope

class CancelButtonClickAction(
    private val scope: AnimatedVisibilityScope,
    private val lockToggleViewModel: LockToggleViewModel
) : () -> Unit {
    override fun invoke() {
        Log.i(scope.javaClass.name, "Cancel Button is clicked")
        lockToggleViewModel.cancelUnlocking()
    }
}

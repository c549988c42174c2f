package com.zenritec.features.keypad

import androidx.lifecycle.ViewModel
import com.zalvanix.napcoilocksdk.KeypadKey
import com.zenritec.data.ble.LockUnlockingState
import com.zenritec.data.repository.LockKeypadRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * The keypad of the lock that the maintenance credential connected: each key goes to the lock
 * through LockKeypadRepository.
 */
class KeypadViewModel @Inject constructor(
    private val lockKeypadRepository: LockKeypadRepository
) : ViewModel() {
    val lockState: StateFlow<LockUnlockingState> = lockKeypadRepository.getLockState()

    fun keyPress(key: String) {
        lockKeypadRepository.keyPress(key)
    }

    fun longKeyPress(key: KeypadKey) {
        lockKeypadRepository.longKeyPress(key)
    }
}

/*
 * Turns keypad labels into KeypadKey values and forwards presses and long presses to
 * AdvanceOptionRepository. It also holds a StateFlow of unlocking state that starts as that
 * repository's unlockingState.
 */
package com.zenritec.data.repository

import com.zenritec.data.ble.LockUnlockingState
import com.zenritec.features.advancedoptions.AdvanceOptionRepository
import com.zalvanix.napcoilocksdk.KeypadKey
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

class LockKeypadRepository @Inject constructor(
    private val manualCredRepo: AdvanceOptionRepository
) {
    /**
     * Replaceable via setLockState; getLockState returns whichever flow was set last, while
     * callers that took the earlier flow keep observing it.
     */
    private var lockState: StateFlow<LockUnlockingState> = manualCredRepo.unlockingState
    fun getLockState(): StateFlow<LockUnlockingState> = lockState

    fun setLockState(lockState: StateFlow<LockUnlockingState>) {
        this.lockState = lockState
    }

    fun keyPress(key: String) {
        manualCredRepo.keyPress(getKeyCode(key))
    }

    fun longKeyPress(key: KeypadKey) {
        manualCredRepo.keyLongPress(key)
    }

    /**
     * Any label not listed, such as "#" or an empty string, falls back to KeypadKey.zero, so
     * keyPress("#") sends the zero key.
     */
    private fun getKeyCode(code: String) = when (code) {
        "0" -> KeypadKey.zero; "1" -> KeypadKey.one; "2" -> KeypadKey.two; "3" -> KeypadKey.three
        "4" -> KeypadKey.four; "5" -> KeypadKey.five; "6" -> KeypadKey.six; "7" -> KeypadKey.seven
        "8" -> KeypadKey.eight; "9" -> KeypadKey.nine; "*" -> KeypadKey.asterisk
        "AL" -> KeypadKey.al
        else -> KeypadKey.zero
    }
}

/*
 * Models the stages of one BLE unlock session as a closed set of states, which
 * ManualCredentialManager publishes through a StateFlow for observers to match on.
 */
package com.zenritec.data.ble

import com.zenritec.data.local.LockEntity

sealed class LockUnlockingState {
    object Idle : LockUnlockingState()
    data class Connecting(val lock: LockEntity?) : LockUnlockingState()
    /**
     * Progress is a fraction from 0 to 1: the manager sets 0.5 once connected, and Unlocked
     * defaults to 1.
     */
    data class Unlocking(val lock: LockEntity, val progress: Float = 0f) : LockUnlockingState()
    data class Unlocked(val lock: LockEntity, val progress: Float = 1f) : LockUnlockingState()
    data class Locked(val lock: LockEntity) : LockUnlockingState()
    data class Disconnected(val reason: String = "Lock disconnected") : LockUnlockingState()
    data class Error(val message: String, val lock: LockEntity? = null) : LockUnlockingState()
}

/*
 * Closed set of states for toggling the lock, adding a Locking step alongside Unlocking so each
 * direction has an in-progress state before it reaches Locked or Unlocked.
 */
package com.zenritec.data.ble

import com.zenritec.data.local.LockEntity

/**
 * Represents the lock toggle state
 */
sealed class LockToggleState {
    data object Idle : LockToggleState()

    data class Unlocking(
        val rssi: Int? = null
    ) : LockToggleState()

    data class Unlocked(
        val lock: LockEntity?,
        val rssi: Int? = null
    ) : LockToggleState()

    data class Locking(
        val rssi: Int? = null
    ) : LockToggleState()

    data class Locked(
        val lock: LockEntity?,
        val rssi: Int? = null
    ) : LockToggleState()

    data class Error(val message: String) : LockToggleState()

    /**
     * The message falls back to a fixed default text when the caller gives none.
     */
    data class Disconnected(val message: String = "Lock disconnected") : LockToggleState()
}

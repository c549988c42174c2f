/*
 * Closed set of lock states that a when expression can match exhaustively; Unlocked and Locked may
 * carry the stored lock record, and every state but Idle, Error and Disconnected holds an optional
 * rssi.
 */
package com.zenritec.data.ble

import com.zenritec.data.local.LockEntity

/**
 * Represents the state of the lock
 */
sealed class LockState {
    data object Idle : LockState()

    data class Unlocking(
        val rssi: Int? = null
    ) : LockState()

    data class Unlocked(
        val lock: LockEntity?,
        val rssi: Int? = null
    ) : LockState()

    data class Locked(
        val lock: LockEntity?,
        val rssi: Int? = null
    ) : LockState()

    data class Error(val message: String) : LockState()

    data class Disconnected(val message: String = "Lock disconnected") : LockState()
}

/*
 * Receives lock events: status, RSSI, op-mode mismatch text, and connection changes keyed by
 * broadcastId.
 */
package com.zalvanix.napcoilocksdk

interface LockStatusCallback{
    fun onLockStatusReceived(lockStatus: LockStatus)
    fun onLockRSSIReceived(rssi :Int)
    fun onLockOpModeMismatch(msg: String)

    fun onLockConnected(broadcastId: String)

    fun onLockDisconnected(broadcastId: String)

}

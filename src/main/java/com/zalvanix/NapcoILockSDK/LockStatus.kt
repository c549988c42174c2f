/*
 * Two closed states, each carrying LockInfo and broadcastId, so when checks can be exhaustive.
 */
package com.zalvanix.napcoilocksdk

sealed class LockStatus {
    data class Unlocked(val lockInfo: LockInfo, val broadcastId: String) : LockStatus()
    data class Locked(val lockInfo: LockInfo, val broadcastId: String) : LockStatus()
}

/*
 * Named Byte codes for communication states, 0x30 to 0x32 and 0x39, which do not overlap LockState
 * or OperationState.
 */
package com.zalvanix.napcoilocksdk.utility

class CommState {
    companion object {
        val LOCK_READY: Byte = 0x30
        val LOCK_BUSY: Byte = 0x31
        val LOCK_DENIED: Byte = 0x32
        val LOCK_ACCEPTED: Byte = 0x39
    }
}

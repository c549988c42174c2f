/*
 * Named Byte codes, 0x36 to 0x38, for operating modes.
 */
package com.zalvanix.napcoilocksdk.utility

class OperationState {
    companion object {
        val PROGRAM_MODE:Byte = 0x36
        val NORMAL_OPERATION:Byte = 0x37
        val TOGGLE_LOCK_STATE_OPERATION:Byte = 0x38
    }
}

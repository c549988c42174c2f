/*
 * Named Byte codes, 0x33 to 0x35, for the locked and unlocked states.
 */
package com.zalvanix.napcoilocksdk.utility

class LockState {
    companion object {
        val LOCKED: Byte = 0x33
        val UNLOCKED_PASS_TIME:Byte = 0x34
        val UNLOCKED_PASSAGE_MODE:Byte = 0x35
    }
}

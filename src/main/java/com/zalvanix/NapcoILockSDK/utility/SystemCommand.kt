/*
 * Named Byte codes for entering and leaving passage mode.
 */
package com.zalvanix.napcoilocksdk.utility

class SystemCommand {
    companion object {
        val ENTER_PASSAGE_MODE:Byte = 0x27
        val EXIT_PASSAGE_MODE:Byte = 0x2B
    }
}

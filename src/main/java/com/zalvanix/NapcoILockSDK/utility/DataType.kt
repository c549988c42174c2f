/*
 * Named Byte codes, 0x12 to 0x16, one for each kind of data item.
 */
package com.zalvanix.napcoilocksdk.utility

class DataType {
    companion object {
        val LOCK_STATUS: Byte = 0x12
        val COMMAND: Byte = 0x13
        val KEY_DATA: Byte = 0x14
        val ENCRYPTION_KEY_DATA: Byte = 0x15
        val ASCII_PASSWORD: Byte = 0x16
    }
}

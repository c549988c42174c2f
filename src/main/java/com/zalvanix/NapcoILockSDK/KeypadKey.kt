/*
 * Maps each keypad key to one byte; digits one to nine carry their own number, while zero is 0x0B.
 */
package com.zalvanix.napcoilocksdk

enum class KeypadKey(val value: Byte) {

    zero(0x0B.toByte()),     // 11
    one(0x01.toByte()),      // 1
    two(0x02.toByte()),      // 2
    three(0x03.toByte()),    // 3
    four(0x04.toByte()),     // 4
    five(0x05.toByte()),     // 5
    six(0x06.toByte()),      // 6
    seven(0x07.toByte()),    // 7
    eight(0x08.toByte()),    // 8
    nine(0x09.toByte()),     // 9
    asterisk(0x0A.toByte()), // 10
    al(0x0C.toByte());       // 12

    override fun toString(): String {
        // Zero-padded hex of the byte, so al gives #00000C.
        return String.format("#%06X", value)
    }
}

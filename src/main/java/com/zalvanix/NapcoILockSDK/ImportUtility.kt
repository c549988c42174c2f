package com.zalvanix.napcoilocksdk

import android.util.Log
import com.zalvanix.napcoilocksdk.utility.AppLogger
import java.util.Base64

object ImportUtility {

    fun decodeCredentials(base64EncodedString: String): List<LockData> {
        return try {
            val decodedCredentials = Base64.getDecoder().decode(base64EncodedString.trim())
            Log.d("ImportUtility", "decodeCredentials: ${decodedCredentials.size} bytes")

            val lockBytesArray = splitLockBytes(decodedCredentials)
            lockBytesArray.mapNotNull { parseLock(it) }
        } catch (e: IllegalArgumentException) {
            emptyList()
        }
    }
}

/**
 * Extracts an ASCII string from a byte array and removes leading and trailing control characters.
 */
fun byteArrayToAsciiString(data: ByteArray): String =
    data.toString(Charsets.US_ASCII).trim { it.code <= 0x1F }

/**
 * Converts a byte array to a hex string where each byte is
 * represented as a two-character hexadecimal number (e.g., "0F3A").
 */
fun dataToHex(data: ByteArray): String = data.joinToString("") { String.format("%02X", it) }

/**
 * Splits the byte array into individual lock bytes.
 */
fun splitLockBytes(data: ByteArray): List<ByteArray> {
    val locksBytes = mutableListOf<ByteArray>()
    var rem = data

    while (rem.isNotEmpty() && rem.size >= 2) {
        val len = (rem[0].toInt() and 0xFF) + (rem[1].toInt() and 0xFF shl 8)
        if (rem.size < len + 2) break
        locksBytes.add(rem.copyOfRange(2, len + 2))
        rem = rem.copyOfRange(len + 2, rem.size)
    }

    return locksBytes
}

/**
 * Parses the byte array into a lock data object.
 */
fun parseLock(byteArr: ByteArray): LockData? {
    if (byteArr.size < 30) {
        AppLogger.log("ImportUtility", "Data too short")
        return null
    }

    val lockIdData = byteArr.copyOfRange(0, 4)
    val slotIdData = byteArr.copyOfRange(4, 8)
    val passwordData = byteArr.copyOfRange(8, 28)
    val lockNameData = byteArr.copyOfRange(30, byteArr.size)

    val lockName = byteArrayToAsciiString(lockNameData)
    val lockId = dataToHex(lockIdData)
    val slotId = dataToHex(slotIdData)
    val password =
        Base64.getEncoder().encodeToString(passwordData)

    return LockData(lockName, lockId, slotId, password)
}

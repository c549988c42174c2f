package com.zalvanix.napcoilocksdk

import android.util.Log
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

package com.zalvanix.napcoilocksdk.data.network

import com.zalvanix.napcoilocksdk.LockConstant
import com.zalvanix.napcoilocksdk.utility.AppLogger
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts the licence request to the licence server. The address is LockConstant.LICENSE_API_URL
 * unless the system property "ilock.license.url" points elsewhere.
 */
class NetworkHelper {

    /** Returns the response body of a 2xx answer, or null on any other answer or failure. */
    suspend fun makeHttpPostRequest(body: String): String? = withContext(Dispatchers.IO) {
        val address = System.getProperty(LICENSE_URL_PROPERTY) ?: LockConstant.LICENSE_API_URL
        var connection: HttpURLConnection? = null
        try {
            connection = URL(address).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            if (code in 200..299) {
                connection.inputStream.bufferedReader().use { it.readText() }
            } else {
                AppLogger.e(TAG, "Licence request refused: HTTP $code")
                null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Licence request failed: ${e.message}")
            null
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        private const val TAG = "NetworkHelper"
        const val LICENSE_URL_PROPERTY = "ilock.license.url"
    }
}

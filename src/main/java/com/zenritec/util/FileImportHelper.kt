package com.zenritec.util

import android.util.Base64
import android.util.Log
import com.zalvanix.napcoilocksdk.LockData
import com.zalvanix.napcoilocksdk.utility.AppLogger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper class for importing credentials from file URLs
 */
object FileImportHelper {
    private const val TAG = "FileImportHelper"
    
    /**
     * Fetches credentials from a file URL and parses them into MultiLockData
     * @param fileUrl The URL path to the credential file
     * @param baseUrl Optional base URL to prepend to fileUrl
     * @return MultiLockData object containing the parsed credentials, or null if failed
     */
    suspend fun fetchAndParseCredentials(fileUrl: String, baseUrl: String?): DeepLinkParser.MultiLockData? = withContext(Dispatchers.IO) {
        try {
            // Construct the full URL
            val fullUrl = if (baseUrl != null) {
                // If baseUrl is provided, combine with fileUrl
                "${baseUrl}/${fileUrl}"
            } else {
                // Use fileUrl as is (should contain the full URL)
                fileUrl
            }
            
            AppLogger.i(TAG, "Fetching credentials from: $fullUrl")
            
            // Make HTTP GET request
            val credentialString = makeHttpGetRequest(fullUrl)
            
            if (credentialString.isNullOrBlank()) {
                AppLogger.i(TAG, "Failed to fetch credentials or empty response")
                return@withContext null
            }
            
            AppLogger.i(TAG, "Received credential string of length: ${credentialString.length}")
            
            // Parse the credential string
            return@withContext parseCredentialString(credentialString)
            
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching and parsing credentials: ${e.message}", e)
            return@withContext null
        }
    }
    
    /**
     * Makes an HTTP GET request to the specified URL
     * @param urlString The URL to request
     * @return The response string, or null if failed
     */
    private suspend fun makeHttpGetRequest(urlString: String): String? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpURLConnection
            
            // Configure the connection
            connection.apply {
                requestMethod = "GET"
                connectTimeout = 15000 // 15 seconds
                readTimeout = 15000
                doInput = true
            }
            
            val responseCode = connection.responseCode
            AppLogger.i(TAG, "HTTP Response Code: $responseCode")
            
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                val response = reader.use { it.readText() }
                connection.inputStream.close()
                return@withContext response.trim()
            } else {
                AppLogger.e(TAG, "HTTP request failed with response code: $responseCode")
                return@withContext null
            }
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error making HTTP GET request: ${e.message}", e)
            return@withContext null
        } finally {
            connection?.disconnect()
        }
    }
    
    /**
     * Parses a Base64 encoded credential string into MultiLockData
     * @param credentialString Base64 encoded string containing lock credentials
     * @return MultiLockData object containing the parsed credentials, or null if failed
     */
    private fun parseCredentialString(credentialString: String): DeepLinkParser.MultiLockData? {
        try {
            // Remove any whitespace from the credential string
            val cleanedString = credentialString.replace("\\s".toRegex(), "")
            
            // Decode from Base64
            val decodedBytes = Base64.decode(cleanedString, Base64.DEFAULT)
            
            AppLogger.i(TAG, "Decoded bytes length: ${decodedBytes.size}")
            
            // Parse the decoded bytes into lock entries
            val locks = parseLocksFromByteArray(decodedBytes)
            
            if (locks != null && locks.isNotEmpty()) {
                AppLogger.i(TAG, "Successfully parsed ${locks.size} locks from credentials")
                return DeepLinkParser.MultiLockData(locks, null)
            } else {
                AppLogger.e(TAG, "Failed to parse locks from credential data")
                return null
            }
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error parsing credential string: ${e.message}", e)
            return null
        }
    }
    
    /**
     * Parses locks from a byte array
     * @param data The byte array containing lock data
     * @return List of LockData objects
     */
    private fun parseLocksFromByteArray(data: ByteArray): List<LockData>? {
        return try {
            val locks = mutableListOf<LockData>()
            var offset = 0
            
            while (offset < data.size && offset + 2 <= data.size) {
                // Read segment length (2 bytes, low byte first, high byte shifted by 8)
                val segmentLength = ((data[offset + 1].toInt() and 0xFF) shl 8) or 
                                  (data[offset].toInt() and 0xFF)
                offset += 2
                
                // Check if we have enough bytes for the segment
                if (offset + segmentLength > data.size) {
                    break
                }
                
                // Extract the segment
                val segment = data.copyOfRange(offset, offset + segmentLength)
                offset += segmentLength
                
                // Parse the segment into a LockData
                val lockData = parseLockFromBytes(segment)
                if (lockData != null) {
                    locks.add(lockData)
                    Log.d(TAG, "Parsed lock: ${lockData.name}")
                }
            }
            
            locks
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error parsing locks from byte array: ${e.message}", e)
            null
        }
    }
    
    /**
     * Parses a single lock from a byte segment
     * @param bytes The byte array containing a single lock's data
     * @return LockData object or null if parsing failed
     */
    private fun parseLockFromBytes(bytes: ByteArray): LockData? {
        return try {
            // Minimum expected size for a valid lock
            if (bytes.size < 30) { // 4 (id) + 4 (slot) + 20 (password) + 2 (skipped) = 30
                AppLogger.w(TAG, "Lock bytes too short: ${bytes.size}")
                return null
            }
            
            // Extract fields
            val lockId = bytes.copyOfRange(0, 4)
            val slot = bytes.copyOfRange(4, 8)
            val password = bytes.copyOfRange(8, 28)
            
            // Name fills the rest of the segment after byte 30, padded with NUL characters
            val nameBytes = bytes.copyOfRange(30, bytes.size)
            val name = String(nameBytes, Charsets.US_ASCII).trim('\u0000')
            
            LockData(
                name,
                lockId.toHexString(),
                slot.toHexString(),
                password.toBase64Encode()
            )
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error parsing lock from bytes: ${e.message}", e)
            null
        }
    }
    
    /**
     * Converts a byte array to a hexadecimal string
     */
    private fun ByteArray.toHexString(): String {
        return joinToString("") { String.format("%02X", it) }
    }
    
    /**
     * Encodes a byte array to a Base64 string
     */
    private fun ByteArray.toBase64Encode(): String {
        return Base64.encodeToString(this, Base64.NO_WRAP)
    }
}

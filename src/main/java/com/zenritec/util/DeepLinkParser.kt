/*
 * Turns an incoming deep link URI into one of four DeepLinkResult cases: a file import, a
 * multi-lock import, a single-lock import, or Invalid. parse picks a branch by checking the query
 * parameters "file", "locks" and "name", in that order, and hands the URI to the matching private
 * parser. Each parser catches its own exceptions and returns Invalid, so a malformed link never
 * throws out of parse. The helpers below convert between hex strings, Base64 and raw bytes, and
 * they also unpack the length-prefixed binary lock records used by the multi-lock branch.
 */
package com.zenritec.util

import android.net.Uri
import android.util.Base64
import android.util.Log
import com.zalvanix.napcoilocksdk.LockData

object DeepLinkParser {

    private const val TAG = "DeepLinkParser"

    /**
     * 解析 Deep Link URI
     */
    fun parse(uri: Uri): DeepLinkResult {
        // 查詢參數含密碼與金鑰，不寫入日誌
        Log.d(TAG, "Parsing deep link: ${uri.scheme}://${uri.authority}${uri.path}")

        // The order of the checks is the priority. A URI that carries both "file" and "locks" is
        // treated as a file import, and "name" is only checked when neither of those is present.
        return when {
            // 檔案匯入
            uri.getQueryParameter("file") != null -> {
                parseFileImport(uri)
            }

            // 多鎖頭匯入
            uri.getQueryParameter("locks") != null -> {
                parseMultiLockImport(uri)
            }

            // 單鎖頭（明文）
            uri.getQueryParameter("name") != null -> {
                parseSingleLockImport(uri)
            }

            else -> {
                Log.w(TAG, "Unknown deep link format")
                DeepLinkResult.Invalid
            }
        }
    }

    private fun parseSingleLockImport(uri: Uri): DeepLinkResult {
        return try {
            // Each of the five parameters is required, and the first one that is missing returns
            // Invalid before any decoding happens.
            val name = uri.getQueryParameter("name") ?: return DeepLinkResult.Invalid
            val macStr = uri.getQueryParameter("mac") ?: return DeepLinkResult.Invalid
            val lockIdStr = uri.getQueryParameter("lockid") ?: return DeepLinkResult.Invalid
            val slotStr = uri.getQueryParameter("slot") ?: return DeepLinkResult.Invalid
            val passwordStr = uri.getQueryParameter("password") ?: return DeepLinkResult.Invalid

            // 轉換 Hex 和 Base64 到 ByteArray
            val mac = hexStringToByteArray(macStr)
            // An odd-length hex string makes hexStringToByteArray read past its end. Like a bad
            // Base64 password, that exception falls to the catch below and the result is Invalid.
            val lockId = hexStringToByteArray(lockIdStr)
            val slot = hexStringToByteArray(slotStr)
            val password = Base64.decode(passwordStr, Base64.DEFAULT)

            val singleLock = SingleLock(
                name = name,
                mac = mac,
                lockId = lockId,
                slot = slot,
                password = password
            )

            // LockData receives the original query strings, not the decoded byte arrays. The bytes
            // feed only SingleLock, which is used for the log line.
            val lockData = LockData(
                name,
                lockIdStr,
                slotStr,
                passwordStr
            )

            Log.d(TAG, "Single lock parsed successfully:\n${singleLock.toLogString()}")
            DeepLinkResult.SingleLockImport(lockData)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing single lock: ${e.message}", e)
            DeepLinkResult.Invalid
        }
    }

    private fun parseMultiLockImport(uri: Uri): DeepLinkResult {
        return try {
            // 讀取載荷數據
            val locksBase64 = uri.getQueryParameter("locks") ?: return DeepLinkResult.Invalid
            val apiKey = uri.getQueryParameter("key")  // 讀取可能存在的金鑰（Base64）

            // 解析鎖頭列表
            val locksData = Base64.decode(locksBase64, Base64.DEFAULT)
            // This can return null if record parsing fails as a whole. That null is passed on as
            // MultiLockData.locks instead of making the result Invalid.
            val locks = parseLocksFromByteArray(locksData)

            Log.d(TAG, "Multi-lock parsed: ${locks?.size ?: 0} locks, key=${apiKey != null}")

            // 解碼金鑰，缺少時為空字串
            val decodedKey = if (apiKey != null) {
                String(Base64.decode(apiKey, Base64.DEFAULT), Charsets.UTF_8)
            } else ""

            // 裝配結果到 MultiLockData
            DeepLinkResult.MultiLockImport(
                MultiLockData(locks = locks, key = decodedKey)
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing multi-lock: ${e.message}", e)
            DeepLinkResult.Invalid
        }
    }

    private fun parseFileImport(uri: Uri): DeepLinkResult {
        return try {
            val fileUrl = uri.getQueryParameter("file") ?: return DeepLinkResult.Invalid
            val originalUrl = uri.getQueryParameter("originalUrl")

            // 提取基礎 URL
            val baseUrl = originalUrl?.let { extractBaseUrl(it) }
            
            // 從 fileUrl 提取金鑰
            val extractedKey = extractKeyFromFileUrl(fileUrl)

            Log.d(TAG, "File import parsed (${fileUrl.length} chars), base: $baseUrl, key=${extractedKey != null}")
            DeepLinkResult.FileImport(
                FileImportData(
                    fileUrl = fileUrl,
                    baseUrl = baseUrl,
                    key = extractedKey  // 加入提取的金鑰
                )
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing file import: ${e.message}", e)
            DeepLinkResult.Invalid
        }
    }

    /**
     * Reads a sequence of records, each with a 2-byte little-endian length followed by that many
     * bytes. For example, bytes 0x22 0x00 give a length of 34. A truncated prefix or body ends the
     * loop, and any records already read are kept.
     */
    private fun parseLocksFromByteArray(data: ByteArray): List<LockData>? {
        return try {
            val locks = mutableListOf<LockData>()
            var offset = 0

            while (offset < data.size) {
                if (offset + 2 > data.size) break

                // 解析長度前綴
                val length = (data[offset].toInt() and 0xFF) or
                        ((data[offset + 1].toInt() and 0xFF) shl 8)

                offset += 2

                if (offset + length > data.size) break

                // 提取單個鎖頭數據
                val lockBytes = data.copyOfRange(offset, offset + length)
                offset += length

                // 解析鎖頭數據
                val lock = parseLockFromBytes(lockBytes)
                // A record that parseLockFromBytes rejects is skipped, and the loop goes on with
                // the next one.
                if (lock != null) {
                    locks.add(lock)
                }
            }

            locks
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing locks from byte array: ${e.message}", e)
            null
        }
    }

    private fun parseLockFromBytes(bytes: ByteArray): LockData? {
        return try {
            // A record needs at least 30 bytes. A record of exactly 30 bytes gives an empty name.
            if (bytes.size < 30) return null

            // 結構: [0-3]: lockId, [4-7]: slot, [8-27]: password, [28-29]: 略過, [30...]: 名稱(ASCII)
            val lockId = bytes.copyOfRange(0, 4)
            val slot = bytes.copyOfRange(4, 8)
            val password = bytes.copyOfRange(8, 28)
            val nameBytes = bytes.copyOfRange(30, bytes.size)
            // Trimming removes NUL padding from both ends of the name.
            val name = String(nameBytes, Charsets.US_ASCII).trim('\u0000')

            // The lock id and slot become uppercase hex, and the 20-byte password becomes Base64,
            // so these records have the same string form as single-lock links.
            LockData(
                name,
                toHexString(lockId),
                toHexString(slot),
                toBase64Encode(password)
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing lock from bytes: ${e.message}", e)
            null
        }
    }

    /**
     * 提取基礎 URL
     */
    private fun extractBaseUrl(originalUrl: String): String? {
        return try {
            // 移除參數
            val questionIndex = originalUrl.indexOf('?')
            // A '?' at index 0 is not treated as a query separator, so the whole string is kept.
            val urlWithoutParams = if (questionIndex > 0) {
                originalUrl.substring(0, questionIndex)
            } else originalUrl
            // 移除檔名（最後一個 / 之後的部分）
            val lastSlashIndex = urlWithoutParams.lastIndexOf('/')
            // If there is no slash, or the only slash is at index 0, there is no base and the
            // method returns null.
            if (lastSlashIndex > 0) {
                urlWithoutParams.substring(0, lastSlashIndex)
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 從 fileUrl 中提取 Base64 編碼的金鑰
     *
     * 金鑰位於最後一個底線之後、.txt 之前
     */
    private fun extractKeyFromFileUrl(fileUrl: String): String? {
        return try {
            // 找到最後一個底線的位置
            val underscoreIndex = fileUrl.lastIndexOf('_')
            if (underscoreIndex == -1) {
                Log.w(TAG, "No underscore found in fileUrl")
                return null
            }
            
            // 找到 .txt 的位置
            val dotTxtIndex = fileUrl.lastIndexOf(".txt")
            if (dotTxtIndex == -1) {
                Log.w(TAG, "No .txt extension found in fileUrl")
                return null
            }
            
            // 提取底線後到 .txt 之前的部分（這就是 Base64 編碼的金鑰）
            val base64Key = fileUrl.substring(underscoreIndex + 1, dotTxtIndex)
            
            if (base64Key.isEmpty()) {
                Log.w(TAG, "Empty key found in fileUrl")
                return null
            }
            
            Log.d(TAG, "Extracted Base64 key (${base64Key.length} chars)")
            
            // 解碼 Base64 取得原始金鑰
            val decodedKey = Base64.decode(base64Key, Base64.DEFAULT).toString(Charsets.UTF_8)
            
            Log.d(TAG, "Decoded key (${decodedKey.length} chars)")
            decodedKey
        } catch (e: Exception) {
            Log.e(TAG, "Error extracting key from fileUrl: ${e.message}", e)
            null
        }
    }

    // Helper functions
    private fun hexStringToByteArray(hex: String): ByteArray {
        // Colons and dashes are removed first, so "AA:BB-CC" and "AABBCC" give the same three
        // bytes.
        val cleanHex = hex.replace(":", "").replace("-", "")
        val len = cleanHex.length
        val data = ByteArray(len / 2)
        for (i in 0 until len step 2) {
            data[i / 2] = ((Character.digit(cleanHex[i], 16) shl 4) +
                    Character.digit(cleanHex[i + 1], 16)).toByte()
        }
        return data
    }

    private fun toHexString(bytes: ByteArray): String {
        // Produces two uppercase hex digits per byte with no separator.
        return bytes.joinToString("") { "%02X".format(it) }
    }

    private fun toBase64Encode(bytes: ByteArray): String {
        // NO_WRAP keeps the output on one line, with no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    // Result types
    sealed class DeepLinkResult {
        data class SingleLockImport(val lock: LockData) : DeepLinkResult()
        data class MultiLockImport(val data: MultiLockData) : DeepLinkResult()
        data class FileImport(val data: FileImportData) : DeepLinkResult()
        object Invalid : DeepLinkResult()
    }

    /**
     * locks is null when record parsing failed. key is an empty string when the link had no "key"
     * parameter.
     */
    data class MultiLockData(
        val locks: List<LockData>?,
        val key: String?
    )

    /**
     * key is null when the file URL has no underscore or ".txt", or when the key is empty or
     * cannot be decoded.
     */
    data class FileImportData(
        val fileUrl: String,
        val baseUrl: String?,
        val key: String?  // 從 fileUrl 提取的金鑰
    )

    data class SingleLock(
        val name: String,
        val mac: ByteArray,
        val lockId: ByteArray,
        val slot: ByteArray,
        val password: ByteArray
    ) {
        /**
         * Prints the byte fields as hex through the outer object's toHexString. The password is
         * always masked.
         */
        fun toLogString(): String {
            return """
                Name: $name
                MAC: ${toHexString(mac)}
                Lock ID: ${toHexString(lockId)}
                Slot: ${toHexString(slot)}
                Password: ***
            """.trimIndent()
        }
    }
}

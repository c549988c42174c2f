/*
 * Logging and file helpers for the SDK, all in the companion object so callers use them
 * statically. There are two logging paths. log, logInfo, logError and logBytes write to Logcat
 * only in debug builds. i, d, w and e also append a timestamped line to the shared private buffer
 * in every build. saveToFile and saveLogToFile later write that buffer to storage, and nothing in
 * this class clears it, so each save holds everything logged since the class was loaded.
 * License-file helpers keyed by app ID sit alongside a byte-wise encoding routine and a numeric
 * password packer.
 */
package com.zalvanix.napcoilocksdk.utility

import android.content.Context
import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.zalvanix.NapcoILockSDK.BuildConfig
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Formatter
import java.util.Locale

class AppLogger {
    companion object {
        /**
         * i, d, w and e append to this buffer and saveToFile and saveLogToFile read it; it is
         * private, so only this companion touches it.
         */
        private val buffer = StringBuilder()

        /**
         * Puts the hex form of the bytes after the message, e.g. message "rx" with bytes 0x01,
         * 0xAB logs "rx: 0x01-0xAB"; release builds neither log nor buffer anything.
         */
        internal fun logBytes(tag: String, message: String, characteristicBytes: ByteArray) {
            if (BuildConfig.DEBUG) {
                val logMessage = StringBuilder()
                logMessage.append(message)
                logMessage.append(": ")
                logMessage.append(AppLogger.bytesToHexString(characteristicBytes)) // Include bytes as hex
                Log.v(tag, logMessage.toString())
            }
        }

        fun log(tag: String, message: String) {
            if (BuildConfig.DEBUG) {
                val logMessage = StringBuilder()
                logMessage.append(message)
                Log.v(tag, logMessage.toString())
            }
        }

        fun logError(tag: String, message: String) {
            if (BuildConfig.DEBUG) {
                val logMessage = StringBuilder()
                logMessage.append(message)
                Log.e(tag, logMessage.toString())
            }
        }


        fun logInfo(tag: String, message: String) {
            if (BuildConfig.DEBUG) {
                val logMessage = StringBuilder()
                logMessage.append(message)
                Log.i(tag, logMessage.toString())
            }
        }

        /**
         * Only saveLogToFile uses this name, behind a millisecond prefix, so each call names a new
         * file.
         */
        private const val LOG_FILE_NAME = "ca4k_log.txt"
        /**
         * Also the suffix of license files, so saveLicense, isExistLicense and deleteLicenseFile
         * all resolve "<appId>.txt".
         */
        const val FILE_EXTENSION = ".txt"

        private fun isExternalStorageAvailable(): Boolean {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }



        /**
         * Writes sBody into a "log" folder under the external storage root, creating the folder if
         * needed; FileWriter without append replaces any earlier file of that name. The "Saved"
         * toast appears only when no IOException was thrown.
         */
        fun generateNoteOnSD(context: Context?, sFileName: String?, sBody: String?) {
            try {
                val root = File(Environment.getExternalStorageDirectory(), "log")
                if (!root.exists()) {
                    root.mkdirs()
                }
                val file = File(root, sFileName)
                val writer = FileWriter(file)
                // use closes the writer even when append or flush throws.
                writer.use { it.append(sBody); it.flush() }
                Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }



        /**
         * Adds the key to the data byte by byte into a 20-byte result, so data must have at most
         * 20 bytes and a non-null key at least 20, or indexing throws; a null key falls back to a
         * fresh 20-byte array.
         */
        internal fun encryptData(data: ByteArray?, key: ByteArray?): ByteArray {
            if (data == null) {
                throw Exception("Encryption data is null")
            }
            val buffer = ByteArray(size = 20)
            val newData = ByteArray(20)
            val myKey = key ?: ByteArray(size = 20)


            for (i in data.indices) {
                newData[i] = data[i]
            }

            // Indices from the end of data up to 14 become 0x20, while 15 to 19 stay zero unless
            // data reached them; with 3 data bytes, indices 3 to 14 get 0x20.
            for (i in data.size until 15) {
                newData[i] = 0x20
            }

            for (i in 0..19) {
                // Byte plus Byte yields an Int, so toByte wraps the sum: 0x7F + 0x01 = 128 becomes
                // -128 (0x80).
                buffer[i] = (newData[i] + myKey[i]).toByte()
            }


            return buffer
        }


        // Converts password to byte array
        fun passData(password: String): ByteArray {
            // Throws NumberFormatException for non-numeric or out-of-range text. The loop stores
            // the long little-endian in bytes 0 to 7 and leaves 8 to 19 zero; for "258" (0x102),
            // byte 0 is 0x02 and byte 1 is 0x01.
            val pwd = password.toLong() // Convert string to long

            // Allocate a byte array to hold the result
            val pktLen = 20
            val buffer = ByteArray(pktLen)

            // Iterate over the byte array and shift the bits
            for (i in 0..7) {
                buffer[i] = (pwd shr i * 8 and 0xFFL).toByte() // Fill each byte
            }

            return buffer
        }

        /**
         * Computed afresh on each read from the device's local clock, in the form 14:03:07.250.
         */
        val currentTime: String
            get() {
                val currentTime: LocalTime = LocalTime.now()
                val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS")
                return currentTime.format(formatter)
            }


        private val LOG_TAG = "MyLogger"
        private val SDK_LOG_TAG = "NapcoSDKLogger"

        /**
         * Opens in append mode, so saving twice for one appId joins both messages in one file.
         * isExistLicense and deleteLicenseFile look only in context.filesDir, so they find this
         * file only when filePath is that directory.
         */
        fun saveLicense(filePath: File, appId: String, message: String) {
            try {
                val file = File(filePath, "$appId$FILE_EXTENSION")

                // Write message to the file
                val fileOutputStream = FileOutputStream(file, true) // true for append mode
                val outputStreamWriter = OutputStreamWriter(fileOutputStream)
                outputStreamWriter.write(message)
                outputStreamWriter.close()

                if (BuildConfig.DEBUG) {
                    Log.d(LOG_TAG, "License file has been saved to : ${file.absolutePath}")
                }
            } catch (e: IOException) {
                // Handle any exceptions that might occur during file writing
                if (BuildConfig.DEBUG) {
                    Log.e(LOG_TAG, "Error writing log to file: ${e.message}")
                }
            }
        }



        /**
         * The debug log checks existence once, and the return value checks it again.
         */
        fun isExistLicense(context: Context, appID: String):Boolean{
            val file = File(context.filesDir, "$appID$FILE_EXTENSION")
            if (BuildConfig.DEBUG) {
                log("Utility", "${if (file.exists()) "$appID$FILE_EXTENSION file is exist" else "$appID$FILE_EXTENSION file is not exist"}")
            }
            return file.exists()
        }

        /**
         * Declared inside the companion, so it works as an extension only where AppLogger's
         * companion members are in scope. The text must carry an offset; text without one, or an
         * empty string, raises DateTimeParseException and yields null.
         */
        fun String.toOffsetDateTime(): OffsetDateTime? {
            return try {
                // Using ISO_DATE_TIME to parse the date string
                val isoFormat = DateTimeFormatter.ISO_DATE_TIME
                val date = OffsetDateTime.parse(this, isoFormat)
                println("Parsed Date: $date")
                date
            } catch (e: DateTimeParseException) {
                println("Error parsing date: ${e.message}")
                null
            }
        }

        /**
         * The result reports whether the file existed beforehand; the Boolean from delete() is not
         * consulted.
         */
        fun deleteLicenseFile(context: Context, appID: String): Boolean {
            // Get the file object for the specific application ID
            val file = File(context.filesDir, "$appID$FILE_EXTENSION")
            // Check if the file exists and delete it
            return if (file.exists()) {
                file.delete()
                if (BuildConfig.DEBUG) {
                    Log.e("Utility", "License has been deleted")
                }
                true // File existed
            } else {
                false // File does not exist
            }
        }


        /**
         * Unlike logInfo, this also buffers the line in every build as "<timestamp>  I/<tag>:
         * <message>" for the save methods.
         */
        fun i(tag: String, message: String) {
            if (BuildConfig.DEBUG) {
                Log.i(tag, message)
            }
            buffer.append("${timestamp()}  I/$tag: $message\n")
        }

        fun d(tag: String, message: String) {
            if (BuildConfig.DEBUG) {
                Log.d(tag, message)
            }

            buffer.append("${timestamp()}  D/$tag: $message\n")
        }

        /**
         * When a throwable is given, its full stack trace follows the message line in the buffer;
         * e does the same at error level.
         */
        fun w(tag: String, message: String, throwable: Throwable? = null) {
            if (BuildConfig.DEBUG) {
                Log.w(tag, message, throwable)
            }

            buffer.append("${timestamp()}  W/$tag: $message\n")
            throwable?.let { buffer.append(Log.getStackTraceString(it)).append("\n") }
        }

        fun e(tag: String, message: String, throwable: Throwable? = null) {
            if (BuildConfig.DEBUG){
                Log.e(tag, message, throwable)
            }
            buffer.append("${timestamp()}  E/$tag: $message\n")
            throwable?.let { buffer.append(Log.getStackTraceString(it)).append("\n") }
        }

        /**
         * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
         * callers; Locale.US keeps the digits ASCII whatever the device locale.
         */
        private fun timestamp(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            return sdf.format(Date())
        }

        /**
         * The file name begins with the timestamp, so it contains spaces and colons; writeText
         * replaces any file of that name with the whole buffer, and an IOException reaches the
         * caller.
         */
        @Throws(IOException::class)
        fun saveToFile(context: Context) {
            val outFile = File(context.getExternalFilesDir(null), "${timestamp()}" + "_" + "app_log.txt")
            outFile.writeText(buffer.toString())
        }




        /**
         * Writes only when external storage is mounted and the build is debug, with one
         * yyyyMMdd_HHmmss stamp before the buffer contents. Append mode rarely matters, since the
         * millisecond prefix makes each file name new.
         */
        fun saveLogToFile(context: Context) {



            try {
                if (isExternalStorageAvailable()) {
                    if (BuildConfig.DEBUG) {
                        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        val logDir = File(downloadDir, "Logs")
                        if (!logDir.exists()) {
                            // mkdir creates one level only, so it needs the Downloads directory to
                            // exist already.
                            logDir.mkdir()
                        }
                        val logFile = File(logDir, "${System.currentTimeMillis()}" + "_"+ LOG_FILE_NAME)
                        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                        val logMessage = "$dateFormat: ${buffer.toString()}\n"


                        val fileOutputStream = FileOutputStream(logFile, true) // true for append mode
                        val outputStreamWriter = OutputStreamWriter(fileOutputStream)
                        // use closes the writer even when append throws.
                        outputStreamWriter.use { it.append(logMessage) }
                        Log.d(LOG_TAG, "Log written to file: ${logFile.absolutePath}")
                    }
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.e(LOG_TAG, "External storage not available.")
                    }
                }
            } catch (e: IOException) {
                // Handle any exceptions that might occur during file writing
                if (BuildConfig.DEBUG) {
                    Log.e(LOG_TAG, "Error writing log to file: ${e.message}")
                }
            }

        }

        /**
         * Each byte becomes "0xNN-" with two upper-case hex digits, and negative bytes print
         * unsigned (-1 gives 0xFF). The last dash is then dropped: bytes 0x0A, 0xFF give
         * "0x0A-0xFF", and an empty array gives "".
         */
        internal fun bytesToHexString(bytes: ByteArray): String {
            val stringBuilder = StringBuilder(bytes.size * 2)
            val formatter = Formatter(stringBuilder)
            for (b in bytes) {
                formatter.format("0x%02X-", b) // Format as hexadecimal
            }

            // Remove the trailing '-' if there is any output
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }

            return stringBuilder.toString()
        }

    }

}

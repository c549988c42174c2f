/*
 * Obtains license data either from a file stored under filePath or by posting the app and device
 * IDs through NetworkHelper, then turns the JSON into a LicenseData. Both paths share parseJson;
 * download hands each non-null raw response to AppLogger.saveLicense with filePath and appId
 * before parsing.
 */
package com.zalvanix.napcoilocksdk.data.network

import com.zalvanix.napcoilocksdk.utility.AppLogger
import com.zalvanix.napcoilocksdk.utility.LicenseData

import java.io.File
import java.io.FileNotFoundException
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import org.json.JSONObject

class LicenseManager(private val filePath: File, private val deviceId: String) {

    @Throws(FileNotFoundException::class)
    fun loadLicense(fileName: String): LicenseData? {
        // Reads fileName plus ".txt" inside filePath; a missing file throws FileNotFoundException
        // from readText, while unparseable content gives null.
        return parseJson(File(filePath, "$fileName.txt").readText())
    }

    suspend fun download(appId:String): LicenseData ?{
        val requestBodyString = """
        {
            "app_ID":"$appId",
            "Device_ID":"$deviceId",
            "OS_Type":2
        }
        """.trimIndent()

        val networkHandler = NetworkHelper()
        val apiFeedback =
            networkHandler.makeHttpPostRequest(requestBodyString)

        // The response is saved before parsing, so one that fails to parse is still passed on; a
        // null response skips both steps and download returns null.
        apiFeedback?.let {
            AppLogger.saveLicense(filePath, appId, apiFeedback)
        }
        return apiFeedback?.let {
            parseJson(apiFeedback)
        }
    }

    private fun parseJson(jsonString: String): LicenseData? {
        val parsedData = LicenseData()
        try {
            val jsonObject = JSONObject(jsonString)
            // Access the JSON object within the response
            val jsonObjectResponse = jsonObject.getJSONObject("iLockSDKLicenceResponse")

            // Extract values and assign them to parsedData

            parsedData.appId = jsonObjectResponse.getString("clientID")
            // clientID, clientName and expiry are required, because getString throws when one is
            // missing and the catch turns that into null; errorMessage uses optString and does not
            // fail when absent.
            parsedData.clientName = jsonObjectResponse.getString("clientName")
            parsedData.expiryDateString = jsonObjectResponse.getString("expiry")
            parsedData.errorMessage = jsonObjectResponse.optString("errorMessage")
            return parsedData

        } catch (e: Exception) {
            println("Error parsing JSON: ${e.message}")
        }
        return null
    }

    // Function to parse ISO 8601 date string
    fun parseStringToDate(dateTimeString: String): OffsetDateTime? {
        try {
            val formatter = DateTimeFormatter.ISO_DATE_TIME
            // OffsetDateTime needs a zone offset in the text, so a string without one throws and
            // null is returned.
            val dateTimeWithOffset = OffsetDateTime.parse(dateTimeString, formatter)
            return dateTimeWithOffset

        } catch (e: DateTimeParseException) {
            println("Error parsing date: ${e.message}")
        }
        return null
    }
}

/*
 * Holds license details in mutable fields that all start empty, and judges validity from the
 * expiry text alone. isValid parses expiryDateString as an ISO date-time with offset and accepts
 * the license only when that instant lies strictly after the current moment. An empty or
 * unparseable string, including one without an offset, counts as invalid. appId, clientName and
 * errorMessage take no part in the check and appear only in toString.
 */
package com.zalvanix.napcoilocksdk.utility

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class LicenseData {
    var appId: String = ""
    var clientName: String = ""
    var expiryDateString: String = ""
    var errorMessage: String = ""

    fun isValid(): Boolean {

        val currentDate: OffsetDateTime = OffsetDateTime.now()

        val dateOfExpire: OffsetDateTime? = toOffsetDateTime(expiryDateString)
        if (dateOfExpire == null) {
            // Handle the error if parsing failed
            return false
        }

        // isAfter compares instants, so expiry and current time compare correctly across different
        // offsets; a license expiring exactly now is invalid.
        if (dateOfExpire.isAfter(currentDate)) {
            AppLogger.log("NapcoILockSDK", "Parsed date is after the current date.")
            return true
        }

        return false
    }

    private fun toOffsetDateTime(dateString: String): OffsetDateTime? {
        return try {
            // Use the ISO_DATE_TIME formatter to parse the date string
            val isoFormat = DateTimeFormatter.ISO_DATE_TIME
            val date = OffsetDateTime.parse(dateString, isoFormat)
            println("Parsed Date: $date")
            date
        } catch (e: DateTimeParseException) {
            println("Error parsing date: ${e.message}")
            null
        }
    }

    override fun toString(): String {
        return "LicenseData(appId='$appId', clientName='$clientName', expiryDateString='$expiryDateString', errorMessage='$errorMessage')"
    }
}

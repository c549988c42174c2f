/*
 * Builds lock credentials from a plain password, a Base64 string or a numeric badge, and compares
 * credentials by their byte content. Each factory creates an empty Credential and fills
 * passwordBytes directly; ILock passes the result to the protocol callback for its unlock and
 * toggle commands.
 */
package com.zalvanix.napcoilocksdk

import android.util.Base64
import com.zalvanix.napcoilocksdk.utility.AppLogger
import java.io.Serializable

class Credential : Serializable {
    /**
     * Holds 20 bytes for the password and badge factories, but whatever Base64 decodes to (any
     * length, or null on bad input) for fromBase64password.
     */
    internal var passwordBytes: ByteArray? = null
    constructor()

    companion object {

        fun fromPassword(password: String): Credential {
            // Pad the password to 20 bytes
            val passBytes = ByteArray(20)
            // A shorter password leaves trailing zero bytes, and one longer than 20 bytes makes
            // copyInto throw IndexOutOfBoundsException.
            val passData = password.toByteArray()
            passData.copyInto(passBytes)

            val cred = Credential()
            cred.passwordBytes = passBytes
            return cred
        }

        fun fromBase64password(
            base64password: String
        ): Credential {
            val cred = Credential()
            // No padding here, unlike the other factories.
            cred.passwordBytes = cred.decodePassword(base64password)
            return cred
        }

        fun fromBadge(badge: String): Credential {

            // check if badge is number
            try {
                // The value is discarded; only the exception matters, so signs, spaces and
                // non-digits are rejected before any bit checks.
                badge.toULong()
            } catch (e: Exception) {
                AppLogger.e("Credential", "Invalid badge input: $badge")
                throw IllegalArgumentException("Invalid badge input.")
            }

            if (!isValid(badge.toLong())) {
                AppLogger.e("Credential", "Invalid badge number: $badge")
                throw IllegalArgumentException("Invalid badge number.")
            } else {
                try {
                    val badgeNo = badge.toLong()
                    val pktLen = 20
                    val passData = ByteArray(pktLen)
                    // Writes the 8 bytes little-endian into bytes 0 to 7 and leaves 8 to 19 zero,
                    // e.g. 288230376151711745 (0x0400000000000001) gives byte 0 = 0x01 and byte 7
                    // = 0x04.
                    for (i in 0..7) {
                        passData[i] = (badgeNo ushr (i * 8) and 0xFF).toByte()
                    }
                    val cred = Credential()
                    cred.passwordBytes = passData
                    return cred
                } catch (e: NumberFormatException) {
                    AppLogger.e("Credential", "Credential from badge failed. Reason : ${e.message}")
                    throw IllegalArgumentException("Credential from badge failed. Reason : ${e.message}")
                }
            }
        }


        // Accepts only values whose top six bits are 000001, i.e. 2^58 (288230376151711744) up to
        // but not including 2^59.
        private fun isValid(value: Long): Boolean {

            val bit58 = (value ushr 58) and 1
            val bit59 = (value ushr 59) and 1
            val bit60 = (value ushr 60) and 1
            val bit61 = (value ushr 61) and 1
            val bit62 = (value ushr 62) and 1
            val bit63 = (value ushr 63) and 1

            return bit58 == 1L && bit59 == 0L && bit60 == 0L && bit61 == 0L && bit62 == 0L && bit63 == 0L
        }
    }

    private fun decodePassword(password: String): ByteArray? {
        return try {
            Base64.decode(password, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            AppLogger.logError("Credential", "Password decode failed")
            null
        }
    }

    override fun hashCode(): Int {
        // Every Credential gets the same hash, which stays consistent with equals because equal
        // credentials always share it.
        return javaClass.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Credential

        // contentEquals compares bytes, so two credentials with null passwordBytes are equal.
        if (!passwordBytes.contentEquals(other.passwordBytes)) return false

        return true
    }
}

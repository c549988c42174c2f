/*
 * States of an advance enrollment: idle or loading, success with a broadcast ID, error with reason
 * and log, or timeout with log.
 */
package com.zenritec.features.keypad

sealed class AdvanceEnrollmentEvent {
    object Idle : AdvanceEnrollmentEvent()
    object Loading : AdvanceEnrollmentEvent()

    data class Success(val broadcastId: String) : AdvanceEnrollmentEvent()

    data class Error(val reason: String, val log: String) : AdvanceEnrollmentEvent()

    data class Timeout(val log: String) : AdvanceEnrollmentEvent()

}

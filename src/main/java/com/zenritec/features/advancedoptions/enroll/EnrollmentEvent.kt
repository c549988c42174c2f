/*
 * Lists the states an enrollment attempt can report, from Idle and Loading to exactly one outcome:
 * success, a password prompt, an error or a timeout.
 */
package com.zenritec.features.advancedoptions.enroll

import com.zenritec.data.local.LockEntity

sealed class EnrollmentEvent {
    object Idle : EnrollmentEvent()
    object Loading : EnrollmentEvent()
    data class Success(val lockData: LockEntity) : EnrollmentEvent()
    /**
     * Carries the enrollment manager's callbacks so the UI can submit the two entered strings or
     * cancel.
     */
    data class PasswordRequired(val lockData: LockEntity, val onSubmit: (String, String) -> Unit, val onCancel: () -> Unit) : EnrollmentEvent()
    data class Error(val reason: String, val log: String) : EnrollmentEvent()
    data class Timeout(val log: String) : EnrollmentEvent()
}

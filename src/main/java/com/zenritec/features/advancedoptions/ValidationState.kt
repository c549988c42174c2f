/*
 * Validation outcome: either Idle, or Error carrying a reason and log text.
 */
package com.zenritec.features.advancedoptions

sealed class ValidationState {
        object Idle : ValidationState()
        data class Error(val reason: String, val log: String) : ValidationState()
    }

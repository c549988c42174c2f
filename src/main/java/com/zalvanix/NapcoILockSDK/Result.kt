/*
 * Outcome type that is either a singleton Success or an Error wrapping an ILockSdkError.
 */
package com.zalvanix.napcoilocksdk

sealed class Result {
    data object Success : Result()
    data class Error(val error: ILockSdkError) : Result()
}

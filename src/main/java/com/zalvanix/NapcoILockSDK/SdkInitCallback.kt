/*
 * Reports how SDK initialisation ended: onSuccess, or onError with an ILockSdkError.
 */
package com.zalvanix.napcoilocksdk

interface SdkInitCallback {
    fun onSuccess()
    fun onError(iLockSDKError: ILockSdkError)
}

/*
 * Failure reasons delivered through Result.Error to the SDK result callback.
 */
package com.zalvanix.napcoilocksdk

enum class ILockSdkError {
    EXPIRED,
    LICENSE_NOT_FOUND,
    NETWORK,
    UNKNOWN
}

/*
 * Holds SDK-wide constants, such as storage key names and a date pattern, plus one mutable,
 * nullable ILock reference shared process-wide.
 */
package com.zalvanix.napcoilocksdk

object LockConstant {

    const val LOCAL_EXPIRY_TIME_INTERVAL_DAYS = 7
    const val LICENSE_API_URL = "https://license-server.example:4431/iLockSDK/RequestLicense"
    const val SHARED_PREF = "napco_ilock_sdk"
    const val LAST_DOWNLOAD_LICENSE_DATETIME = "last_download_license_datetime"
    const val DEVICE_ID = "device_id"
    const val EXPIRY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

    var ILOCK : ILock? = null


}

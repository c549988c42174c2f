/*
 * Wires a lock manager in from the Hilt application entry point, keeps one result callback, and
 * forwards scanning and unlock calls to that manager. Those calls do nothing while the manager is
 * null, so init must run before them. License handling stores an expiry timestamp in the
 * "napco_ilock_sdk" preferences: a successful download sets it seven days ahead, and once that
 * time has passed the local license file is deleted. A present, valid license re-runs
 * initialization and reports success. Every outcome reaches the callback through a coroutine on
 * the main dispatcher.
 */
package com.zalvanix.napcoilocksdk

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import com.zalvanix.NapcoILockSDK.BuildConfig
import com.zalvanix.napcoilocksdk.data.network.LicenseManager
import com.zalvanix.napcoilocksdk.di.EntryPoint
import com.zalvanix.napcoilocksdk.utility.AppLogger
import dagger.hilt.android.EntryPointAccessors
import java.io.FileNotFoundException
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object ILockSDK {
    internal var iLockManager: ILockManager? = null
    internal var licenseManager: LicenseManager? = null
    private val scope = CoroutineScope(Dispatchers.Default)
    private var sdkInitCallback: SdkInitCallback? = null
    /**
     * Each init call replaces this, and a queued report invokes whichever callback is current when
     * its coroutine runs.
     */
    var resultCallback: (Result) -> Unit = {}

    fun init(context: Context, callback: (Result) -> Unit) {
        resultCallback = callback
        initSDK(context)
        // Success is posted through a launched coroutine, so the callback runs after this call has
        // queued it rather than inside init.
        reportSuccess()
    }
    private fun getUniqueDeviceId(context: Context):String{
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("napco_ilock_sdk", Context.MODE_PRIVATE)
        var storedId = sharedPreferences.getString("device_id", "")
        // A missing or empty value creates a random UUID once and saves it, so later calls return
        // the same id.
        if (storedId.isNullOrEmpty()) {
            storedId = UUID.randomUUID().toString()
            val editor = sharedPreferences.edit()
            editor.putString("device_id", storedId)
            editor.apply()
        }
        return storedId
    }

    private fun handleLicenseLocalExpiry(context: Context, appId: String) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("napco_ilock_sdk", Context.MODE_PRIVATE)
        val localLicenseExpiryTimestamp = sharedPreferences.getString("last_download_license_datetime", null)
        val localExpireDateTime = localLicenseExpiryTimestamp?.let { timestamp ->
            AppLogger.run { timestamp.toOffsetDateTime() }
        }
        val currentDateTime = OffsetDateTime.now()
        // With no stored timestamp, nothing is checked or deleted.
        localExpireDateTime ?: return

        // For example, a value written on day D holds D+7, so a check on day D+8 deletes the
        // license file.
        if (currentDateTime.isAfter(localExpireDateTime)) {
            AppLogger.deleteLicenseFile(context, appId)
        }
    }
    private fun downloadAndLoadLicense(context: Context, appId: String) {
        scope.launch {
            try {
                // A null result and a thrown exception are both reported as NETWORK.
                val licenseData = async {
                    licenseManager?.download(appId)
                }.await()

                if (licenseData != null) {
                    updateLocalExpiryDateTime(context)
                    loadLicense(context, appId)
                } else {
                    reportError(ILockSdkError.NETWORK)
                }
            } catch (e: Exception) {
                reportError(ILockSdkError.NETWORK)
            }
        }
    }

    internal fun updateLocalExpiryDateTime(context: Context) {
        // The pattern keeps milliseconds and the zone offset, giving a string for the expiry check
        // to read back.
        val currentDate = OffsetDateTime.now().plusDays(7)
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        val formattedDate = currentDate.format(formatter)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("napco_ilock_sdk", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("last_download_license_datetime", formattedDate)
        editor.apply()
    }

    internal fun reportError(iLockSdkError: ILockSdkError) {
        scope.launch(Dispatchers.Main) {
            resultCallback(Result.Error(iLockSdkError))
        }
    }

    private fun reportSuccess() {
        scope.launch(Dispatchers.Main) {
            resultCallback(Result.Success)
        }
    }

    @Throws(FileNotFoundException::class)
    internal fun loadLicense(context: Context, appId: String) {
        // This is null both when no license manager is set and when no license is returned, and
        // either case reports LICENSE_NOT_FOUND.
        val license = licenseManager?.loadLicense(appId)
        if(license == null) {
            reportError(ILockSdkError.LICENSE_NOT_FOUND)
            return
        }
        if (license.isValid()) {
            initSDK(context)
            reportSuccess()
        } else {
            reportError(ILockSdkError.EXPIRED)
        }
    }

    private fun initSDK(context: Context) {
        val appContext = context.applicationContext
        // The application context is used so the entry point resolves from the application-level
        // component, and the manager it supplies replaces any earlier one.
        val entryPoint = EntryPointAccessors.fromApplication<EntryPoint>(appContext)
        iLockManager = entryPoint.iLockManager
        AppLogger.logInfo("ILockSDK", "Library Version: V${BuildConfig.LIBRARY_VERSION_NAME}")
    }

    fun startBLEScanning(onScanningCallback: OnScanningCallback) {
        // The safe call makes this a no-op until initSDK has installed a manager.
        iLockManager?.startScanningOnly(onScanningCallback)
    }

    fun stopScanning() {
        iLockManager?.stopScan()
    }

    fun unlock(bleDevice: BluetoothDevice) {
        iLockManager?.connectToBLEDevice(bleDevice)
    }

}

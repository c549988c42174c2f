/*
 * Runs a low-latency BLE scan filtered to the SERVICE_ALARM_LOCK_DATA service UUID and forwards
 * every non-null result to the listener given at start. The class is its own ScanCallback, so the
 * same instance is passed to startScan and stopScan. isScanning blocks a second start, and a scan
 * failure is handled by stopping, which clears the flag so startScanning can run again.
 */
package com.zalvanix.napcoilocksdk.lockscanner

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid
import android.util.Log

import com.zalvanix.napcoilocksdk.utility.LockAttributesProtocol

class LockScannerImpl(
    private val bluetoothAdapter: BluetoothAdapter,
    private val scanSettings: ScanSettings =
        ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
) : ScanCallback(), LockScanner {

    private var isScanning: Boolean? = false
    private val TAG = "LockScannerImpl"
    private var scanResultListener: (ScanResult) -> Unit = {}

    override fun startScanning(scanResult: (ScanResult) -> Unit) {
        // While a scan runs, further calls are ignored and the first listener stays in place.
        if (isScanning == false) {
            scanResultListener = scanResult

            val serviceParcelUUID= ParcelUuid.fromString(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA.toString())

            val bt21ScanFilter = ScanFilter.Builder()
                .setServiceUuid(serviceParcelUUID)
                .build()

            val scanFilters = listOf(bt21ScanFilter)

            // Set only once the scan has started: with Bluetooth off there is no scanner, and a
            // start that throws leaves the flag clear, so a later call can start the scan.
            bluetoothAdapter.bluetoothLeScanner?.startScan(scanFilters, scanSettings, this) ?: return
            isScanning = true
        }
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
       result?.let {
           scanResultListener.invoke(it)
       }
    }

    override fun onScanFailed(errorCode: Int) {
        stopScanning()
    }

    override fun stopScanning() {
        Log.i(TAG, "stopScanning")
        // The flag is cleared before the scanner lookup, so even with Bluetooth off the next
        // startScanning call is allowed.
        isScanning = false
        bluetoothAdapter.bluetoothLeScanner?.stopScan(this)
    }
}

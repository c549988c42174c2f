/*
 * Single-method listener that is handed Android BLE ScanResult objects while scanning for devices.
 */
package com.zalvanix.napcoilocksdk

import android.bluetooth.le.ScanResult

interface OnScanningCallback {
    fun onDeviceScanningResult(scanResult: ScanResult)
}

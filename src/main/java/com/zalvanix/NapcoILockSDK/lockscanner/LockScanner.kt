/*
 * Scan contract: each ScanResult goes to the callback until stopped.
 */
package com.zalvanix.napcoilocksdk.lockscanner

import android.bluetooth.le.ScanResult

interface LockScanner {
    fun startScanning(scanResult: (ScanResult) -> Unit)
    fun stopScanning()
}

/*
 * Drives BLE discovery and GATT connections for the lock stored in LockConstant.ILOCK.
 * startScanning routes each scan result to handleScanResult, which reports its RSSI to that lock
 * and connects once the signal meets the lock's threshold. startScanningOnly instead forwards raw
 * results to the caller without connecting. Both connection paths build a fresh
 * ILockProtocolCallback from the current ILOCK and lockScanner, so ILock.connect must register the
 * lock first.
 */
package com.zalvanix.napcoilocksdk

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log
import com.zalvanix.napcoilocksdk.data.bluetooth.ILockProtocolCallback
import com.zalvanix.napcoilocksdk.lockscanner.LockScanner
import javax.inject.Inject

@SuppressLint("MissingPermission")
class ILockManager @Inject constructor(
    private val context: Context, // Injected context
    private val lockScanner: LockScanner // Injected lock scanner
) {
    companion object {
        private const val TAG = "ILockSDKManager" // Logging tag
    }

    init {
        Log.i(TAG,": ILock Manager is initialized")
    }

    fun startScanning() {
        // Start scanning for BLE devices
        Log.d(TAG, "Starting BLE scan...")
        // Every result goes through handleScanResult, so connection depends on the lock's
        // threshold.
        lockScanner.startScanning { scanResult ->
            handleScanResult(scanResult)
        }
    }

    fun startScanningOnly(onScanningCallback: OnScanningCallback){
        Log.i(TAG, "Starting BLE scan ...")
        lockScanner.startScanning { scanResult ->
            onScanningCallback.onDeviceScanningResult(scanResult)
        }
    }
    private fun handleScanResult(scanResult: ScanResult) {

        Log.i(TAG, "Scanning result: ${scanResult.device.name}")
        Log.i(TAG, "Scanning rssi: ${scanResult.rssi}")

        // Results that arrive while no lock is registered are ignored.
        val iLock = LockConstant.ILOCK ?: return
        iLock.lockStatusCallback?.onLockRSSIReceived(scanResult.rssi)

        // Inclusive comparison: with threshold -70, rssi -70 connects but -71 does not.
        if (iLock.threshold <= scanResult.rssi) {
            connectToDevice(scanResult.device)
        }

    }

    private fun connectToDevice(bleDevice: BluetoothDevice) {
        val iLockProtocolCallback = ILockProtocolCallback(LockConstant.ILOCK, lockScanner)
        // autoConnect is false, so this is a direct connection attempt; each qualifying scan
        // result starts a new one.
        bleDevice.connectGatt(context, false, iLockProtocolCallback)
    }

    fun connectToBLEDevice(bleDevice: BluetoothDevice) {
        val iLockProtocolCallback = ILockProtocolCallback(LockConstant.ILOCK, lockScanner)
        bleDevice.connectGatt(context, false, iLockProtocolCallback)
    }

    fun stopScan(){
        // Stops both scan modes, since both use this lockScanner.
        lockScanner.stopScanning()
        Log.i(TAG, "Stopped BLE scan.")
    }

}

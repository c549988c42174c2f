/*
 * Runs a one-shot manual unlock of a single lock over BLE. `startManualUnlockProcess` records the
 * target lock and starts a scan. When a device whose name equals the lock's `broadcastId` appears,
 * the scan stops and the device is connected. If unlock-when-near is on, this waits until the
 * signal reaches the lock's RSSI threshold. This class is also the `LockStatusCallback` given to
 * `connect`, so it sends the credential once connected and turns status reports into `LockState`
 * values. `_currentLockEntity` is the shared request flag: non-null means a request is active, and
 * `disconnect` and `onLockDisconnected` clear it.
 */
package com.zenritec.data.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult

import com.zenritec.data.local.LockEntity
import com.zalvanix.napcoilocksdk.Credential
import com.zalvanix.napcoilocksdk.ILock
import com.zalvanix.napcoilocksdk.ILockSDK
import com.zalvanix.napcoilocksdk.LockStatus
import com.zalvanix.napcoilocksdk.LockStatusCallback
import com.zalvanix.napcoilocksdk.OnScanningCallback
import com.zalvanix.napcoilocksdk.utility.AppLogger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class ManualUnlockManager(
    private val iLock: ILock
) : LockStatusCallback {
    private val TAG = "ManualUnlockManager"

    /**
     * With an extra buffer of one, `tryEmit` never suspends. It returns false and drops the value
     * only when a subscriber is still behind on an earlier emission. With no subscribers the value
     * is simply discarded.
     */
    private val _unlockedLock: MutableSharedFlow<LockEntity?> =
        MutableSharedFlow(extraBufferCapacity = 1)
    var unlockedLock = _unlockedLock
    private val _lockState: MutableStateFlow<LockState> = MutableStateFlow(LockState.Idle)
    val lockState: MutableStateFlow<LockState> = _lockState

    /**
     * The target of the current request. `startManualUnlockProcess` and `unlock` set it, and
     * `disconnect` and `onLockDisconnected` clear it. Scan results, connect and status callbacks
     * all read it.
     */
    private var _currentLockEntity: LockEntity? = null

    /**
     * `disconnect` must run first because it nulls the entity and sets `Idle`. The new `Unlocking`
     * state and the target are set after it, or they would be wiped. Any running scan is stopped
     * before a new one starts with a fresh callback.
     */
    fun startManualUnlockProcess(lockEntity: LockEntity) {
        disconnect()
        _lockState.value = LockState.Unlocking()
        _currentLockEntity = lockEntity
        ILockSDK.stopScanning()
        ILockSDK.startBLEScanning(createScannerCallback()) // Start scanning after setting the request
    }

    private fun createScannerCallback(): OnScanningCallback {
        return object : OnScanningCallback {
            @SuppressLint("MissingPermission")
            override fun onDeviceScanningResult(scanResult: ScanResult) {
                AppLogger.i(
                    TAG,
                    "Scan Result: Device ${scanResult.device.name}, RSSI ${scanResult.rssi}"
                )
                // Scan results that arrive after the request was cleared are ignored.
                if (!isManualUnlockRequested()) return

                // Devices without a name can never match the lock
                val deviceName = scanResult.device.name ?: return
                // Matches the whole name: a device named "L1" does not match a broadcastId of "L12".
                val isLockPeripheralFound =
                    _currentLockEntity?.broadcastId == deviceName
                // Only process if the target device is found
                if (isLockPeripheralFound) {
                    AppLogger.i(TAG, "Device found and show RSSI")
                    // Report the scanned RSSI to the state
                    updateLockRSSI(scanResult)
                    // When unlock-when-near is enabled, wait until the signal reaches the threshold
                    if (_currentLockEntity?.isEnableUnlockWhenNear == true) {
                        // Example with threshold -70: a result at -65 passes (-65 >= -70) and
                        // connects. A result at -80 keeps scanning, though each result still
                        // updates the RSSI in the state.
                        if (scanResult.rssi >= _currentLockEntity!!.rssiThreshold) {
                            ILockSDK.stopScanning()
                            unlock(scanResult.device, _currentLockEntity!!)
                        }
                    } else {
                        ILockSDK.stopScanning()
                        unlock(scanResult.device, _currentLockEntity!!)
                    }
                }
            }
        }
    }

    /**
     * Sets the target entity before connecting because `onLockConnected` builds the credential
     * from it. Passing `this` routes all lock callbacks back into this class.
     */
    fun unlock(bleDevice: BluetoothDevice, lock: LockEntity) {
        _currentLockEntity = lock
        iLock.threshold = lock.rssiThreshold
        iLock.broadcastId = lock.broadcastId
        iLock.connect(bleDevice, this)
    }

    /**
     * Scan RSSI goes through the same handler as RSSI reported by the lock, so both update the
     * state in one place.
     */
    private fun updateLockRSSI(scanResult: ScanResult) {
        onLockRSSIReceived(scanResult.rssi)
    }

    fun stopScanningAndDisconnect() {
        AppLogger.i(TAG, "stopScanning called")
        ILockSDK.stopScanning()
        disconnect()
    }

    /**
     * The request is cleared before disconnecting, and the state then ends as `Idle`.
     */
    fun disconnect() {
        clearManualUnlockRequest()
        iLock.disconnect()
        _lockState.value = LockState.Idle // Reset state on disconnect
    }

    private fun clearManualUnlockRequest() {
        _currentLockEntity = null
    }

    /**
     * Resets to `Idle` only while a request is still active, so callers must invoke it before the
     * request is cleared.
     */
    private fun handleManualUnlockReset() {
        if (!isManualUnlockRequested()) return
        _lockState.value = LockState.Idle
    }

    override fun onLockOpModeMismatch(msg: String) {
        AppLogger.i(TAG, "onLockOpModeMismatch: $msg")
        if (isManualUnlockRequested()) {
            _lockState.value = LockState.Idle// Reset state
        }
    }

    /**
     * Skipped if the request was cleared while connecting. Otherwise the lock's `badgeNo` is read
     * as a base64 password and used to unlock.
     */
    override fun onLockConnected(broadcastId: String) {
        if (_currentLockEntity == null) return

        val credential = Credential.fromBase64password(_currentLockEntity!!.badgeNo)
        iLock.unlock(credential)
    }

    /**
     * The order is needed: `handleManualUnlockReset` checks the request, so clearing first would
     * skip the reset to `Idle`.
     */
    override fun onLockDisconnected(broadcastId: String) {
        AppLogger.i(TAG, "Lock disconnected")
        handleManualUnlockReset()
        clearManualUnlockRequest()
    }

    /**
     * Both states carry the current entity, which is null if the request was already cleared.
     */
    override fun onLockStatusReceived(lockStatus: LockStatus) {
        when (lockStatus) {
            is LockStatus.Locked -> {
                _lockState.value = LockState.Locked(_currentLockEntity)
                AppLogger.i(TAG, "onLockStatusReceived: Locked")
            }
            is LockStatus.Unlocked -> {
                _lockState.value = LockState.Unlocked(_currentLockEntity)
                // Battery health and firmware version are written onto the entity object itself
                // before it is emitted, so collectors receive the updated values.
                _currentLockEntity?.batteryHealth = lockStatus.lockInfo.batteryHealth
                _currentLockEntity?.firmwareVersion = lockStatus.lockInfo.firmwareVersion
                _unlockedLock.tryEmit(_currentLockEntity)
                AppLogger.i(TAG, "Unlocked Success!")
                AppLogger.i(TAG, "Battery Health: ${_currentLockEntity?.batteryHealth}")
                AppLogger.i(TAG, "Firmware Version: ${_currentLockEntity?.firmwareVersion}")
            }
        }
    }

    override fun onLockRSSIReceived(rssi: Int) {
        AppLogger.i(TAG, "onLockRSSIReceived: RSSI: $rssi")
        // Only while unlocking: the latest RSSI replaces the earlier one, and a lock already
        // reported Unlocked or Locked keeps that state.
        if (_lockState.value is LockState.Unlocking) _lockState.value = LockState.Unlocking(rssi = rssi)// Update RSSI in state
    }

    /**
     * The request flag that scan results, mismatch and reset handling check.
     */
    private fun isManualUnlockRequested(): Boolean {
        return _currentLockEntity != null
    }

}

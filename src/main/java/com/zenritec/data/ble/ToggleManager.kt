/*
 * Locks or unlocks the first lock of a given list over BLE, using the stored `ToggleType`.
 * `startToggleLockUnlockProcess` resets, records the type and list, sets `Unlocking` or `Locking`,
 * and starts scanning. The first device whose name equals the first entry's `broadcastId` stops
 * the scan and is connected with this object as the callback. A non-empty list is the request
 * flag; `disconnect` and `onLockDisconnected` empty it. Status reports become `LockToggleState`
 * values that keep the last RSSI, and an `Unlocked` report also emits the current entity to
 * `unlockedLock`.
 */
package com.zenritec.data.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.util.Log

import com.zenritec.data.local.LockEntity
import com.zalvanix.napcoilocksdk.Credential
import com.zalvanix.napcoilocksdk.ILock
import com.zalvanix.napcoilocksdk.ILockSDK
import com.zalvanix.napcoilocksdk.LockStatus
import com.zalvanix.napcoilocksdk.LockStatusCallback
import com.zalvanix.napcoilocksdk.OnScanningCallback
import com.zalvanix.napcoilocksdk.ToggleType
import com.zalvanix.napcoilocksdk.utility.AppLogger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ToggleManager(
    private val iLock: ILock
) : LockStatusCallback {


    /**
     * Only `unlock` assigns this. Clearing the request leaves it in place, so it still holds the
     * last connected lock afterwards.
     */
    private var _currentLockEntity: LockEntity? = null
    private val _lockToggleState: MutableStateFlow<LockToggleState> =
        MutableStateFlow(LockToggleState.Idle)
    val lockToggleState: StateFlow<LockToggleState> = _lockToggleState.asStateFlow()

    /**
     * `tryEmit` with one extra buffer slot never suspends. It drops the value only if a subscriber
     * is still processing an earlier one.
     */
    private val _unlockedLock: MutableSharedFlow<LockEntity?> =
        MutableSharedFlow(extraBufferCapacity = 1)
    val unlockedLock = _unlockedLock

    /**
     * Empty means no toggle is requested. Only the first element is ever matched against scan
     * results.
     */
    private var _lockListForToggleAction: List<LockEntity> = emptyList()
    private var _toggleType: ToggleType = ToggleType.UNLOCK
    private val tag = "LockToggleManager"

    /**
     * `disconnect` runs first because it empties the list and sets `Idle`. Type, state and list
     * are all set after it so they survive.
     */
    fun startToggleLockUnlockProcess(lockList: List<LockEntity>, toggleType: ToggleType) {
        disconnect()
        _toggleType = toggleType
        _lockToggleState.value =
            if (toggleType == ToggleType.UNLOCK) LockToggleState.Unlocking() else LockToggleState.Locking()
        setManualUnlockRequest(lockList)
        ILockSDK.startBLEScanning(createScannerCallback()) // Start scanning after setting the request
        AppLogger.i(tag, "startToggleLockUnlockProcess called, lockList size=${lockList.size}")
    }

    private fun setManualUnlockRequest(lockList: List<LockEntity>) {
        _lockListForToggleAction = lockList
    }

    /**
     * The entity is set before connecting because `onLockConnected` reads its `badgeNo`.
     */
    fun unlock(bleDevice: BluetoothDevice, lock: LockEntity) {
        _currentLockEntity = lock
        iLock.threshold = lock.rssiThreshold
        iLock.broadcastId = lock.broadcastId
        iLock.connect(bleDevice, this)
    }

    private fun clearManualUnlockRequest() {
        _lockListForToggleAction = listOf()
    }

    private fun createScannerCallback(): OnScanningCallback {
        return object : OnScanningCallback {
            @SuppressLint("MissingPermission")
            override fun onDeviceScanningResult(scanResult: ScanResult) {
                AppLogger.i(
                    tag,
                    "Scan Result: Device Name ${scanResult.device.name}, RSSI ${scanResult.rssi}"
                )
                if (!isToggleActionRequested()) return

                // Only process if the target device is found
                val lockToToggle = _lockListForToggleAction[0]
                // Devices without a name can never match the lock
                val deviceName = scanResult.device.name ?: return
                // Whole-name match: a device named "L1" does not match a broadcastId of "L12".
                val isLockPeripheralFound =
                    lockToToggle.broadcastId == deviceName
                // There is no RSSI threshold here: the first name match stops scanning and
                // connects.
                if (isLockPeripheralFound) {
                    // Report the scanned RSSI to the state
                    updateLockRSSI(scanResult)
                    ILockSDK.stopScanning()
                    unlock(scanResult.device, lockToToggle)
                }
            }
        }
    }

    private fun updateLockRSSI(scanResult: ScanResult) {
        onLockRSSIReceived(scanResult.rssi)
    }

    /**
     * The request flag that scan results, status, RSSI and reset handling check.
     */
    private fun isToggleActionRequested(): Boolean {
        return _lockListForToggleAction.isNotEmpty()
    }

    fun stopScanningAndDisconnect() {
        Log.d(tag, "stopScanning called")
        ILockSDK.stopScanning()
        disconnect()
    }

    /**
     * Emptying the list first means that, after disconnect, status and RSSI callbacks no longer
     * update the state.
     */
    fun disconnect() {
        clearManualUnlockRequest()
        iLock.disconnect()
        _lockToggleState.value = LockToggleState.Idle // Reset state to idle after disconnect
    }

    /**
     * Resets to `Idle` only while a request is still active, so callers must invoke it before the
     * list is emptied.
     */
    private fun handleManualUnlockReset() {
        if (!isToggleActionRequested()) return
        _lockToggleState.value = LockToggleState.Idle
    }

    /**
     * While a request is active, a mode mismatch becomes an `Error` state carrying the message.
     */
    override fun onLockOpModeMismatch(msg: String) {
        AppLogger.i(tag, "onLockOpModeMismatch: $msg")
        if (isToggleActionRequested()) {
            _lockToggleState.value = LockToggleState.Error(msg)
        }
    }

    /**
     * Skipped if no lock was connected. Otherwise it sends the stored toggle type with the
     * `badgeNo` credential.
     */
    override fun onLockConnected(broadcastId: String) {
        if (_currentLockEntity == null) return
        val credential = Credential.fromBase64password(_currentLockEntity!!.badgeNo)
        iLock.toggleLockUnlock(credential, _toggleType)
    }

    /**
     * `Disconnected` remains only when no request is active. With an active request,
     * `handleManualUnlockReset` overwrites it with `Idle`, so emptying the list first would leave
     * `Disconnected`.
     */
    override fun onLockDisconnected(broadcastId: String) {
        AppLogger.i(tag, "Lock disconnected")
        _lockToggleState.value = LockToggleState.Disconnected()
        handleManualUnlockReset()
        clearManualUnlockRequest()
    }

    /**
     * RSSI carries over only from the matching in-progress state. For example,
     * `Unlocking(rssi=-60)` followed by `Unlocked` gives `Unlocked(entity, -60)`, while a
     * `Locking` state gives null. The `Locked` status changes state only during a request, but
     * `Unlocked` emits the entity in both branches.
     */
    override fun onLockStatusReceived(lockStatus: LockStatus) {
        when (lockStatus) {
            is LockStatus.Locked -> {
                AppLogger.i(tag, "onLockStatusReceived: Locked")
                if (isToggleActionRequested()) {
                    val currentState = _lockToggleState.value
                    val rssi = (currentState as? LockToggleState.Locking)?.rssi
                    _lockToggleState.value = LockToggleState.Locked(_currentLockEntity, rssi)
                }
            }

            is LockStatus.Unlocked -> {
                AppLogger.i(tag, "onLockStatusReceived: Unlocked")
                if (isToggleActionRequested()) {
                    val currentState = _lockToggleState.value
                    val rssi = (currentState as? LockToggleState.Unlocking)?.rssi
                    _lockToggleState.value = LockToggleState.Unlocked(_currentLockEntity, rssi)
                    _unlockedLock.tryEmit(_currentLockEntity)
                } else {
                    _unlockedLock.tryEmit(_currentLockEntity)
                }
            }
        }
    }

    /**
     * The four RSSI-carrying states are copied with the new RSSI, and their other fields are kept.
     * Once the list is empty, RSSI reports are ignored.
     */
    override fun onLockRSSIReceived(rssi: Int) {
        AppLogger.i(tag, "onLockRSSIReceived: RSSI: $rssi")
        if (isToggleActionRequested()) {
            val currentState = _lockToggleState.value
            _lockToggleState.value = when (currentState) {
                is LockToggleState.Unlocking -> currentState.copy(rssi = rssi)
                is LockToggleState.Locking -> currentState.copy(rssi = rssi)
                is LockToggleState.Unlocked -> currentState.copy(rssi = rssi)
                is LockToggleState.Locked -> currentState.copy(rssi = rssi)
                else -> currentState // Other states keep no RSSI
            }
        }
    }
}

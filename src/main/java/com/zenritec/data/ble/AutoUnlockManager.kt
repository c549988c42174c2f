/*
 * Scans for BLE locks, picks one whose advertised name and signal strength match a stored lock,
 * connects to it, sends the badge credential and reports progress through flows. Two lists drive
 * matching: an auto-unlock list kept across disconnects, and a manual-unlock list whose
 * non-emptiness marks a manual request and gates the isUnlocking, isUnlocked and rssi updates.
 * Control runs from the scan callback to unlock(), then onLockConnected sends the credential and
 * onLockStatusReceived publishes the result. On disconnect the manual request is cleared and auto
 * scanning restarts if its list is non-empty. A separate scan mode only collects seen devices for
 * display.
 */
package com.zenritec.data.ble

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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AutoUnlockManager(private val iLock: ILock) : LockStatusCallback {
    private val _isUnlocked = MutableStateFlow(false)
    var isUnlocked: MutableStateFlow<Boolean> = _isUnlocked

    private val _isUnlocking = MutableStateFlow(false)
    var isUnlocking: MutableStateFlow<Boolean> = _isUnlocking

    /**
     * The buffer of one lets tryEmit in the status callback succeed without suspending; with no
     * replay, a value emitted while nobody collects is lost.
     */
    private val _unlockedLock = MutableSharedFlow<LockEntity?>(extraBufferCapacity = 1)
    var unlockedLock: MutableSharedFlow<LockEntity?> = _unlockedLock

    private var _lockListForAutoUnlock: List<LockEntity> = emptyList()
    private var _lockListForManualUnlock: List<LockEntity> = emptyList()
    private val _rssi = MutableStateFlow<Int?>(null)
    var rssi: MutableStateFlow<Int?> = _rssi

    private val _discoveredDevices = MutableStateFlow<List<DiscoveredDevice>>(emptyList())
    val discoveredDevices: StateFlow<List<DiscoveredDevice>> = _discoveredDevices.asStateFlow()

    /**
     * Set by unlock() before connecting; read by onLockConnected for the badge and by
     * onLockStatusReceived as the emitted lock.
     */
    private var _currentLockEntity: LockEntity? = null

    fun startScanningForAutoConnect(lockList: List<LockEntity>) {
        _lockListForAutoUnlock = lockList
        ILockSDK.startBLEScanning(createScannerCallback())
    }

    private fun createScannerCallback(): OnScanningCallback {
        return object : OnScanningCallback {
            override fun onDeviceScanningResult(scanResult: ScanResult) {
                Log.i(TAG, "Scan Result: Device Name ${scanResult.device.name}, RSSI ${scanResult.rssi}")

                // A manual request is matched against its own list; otherwise the auto-unlock list
                // is used. One match connects once.
                val matchedDevice = if (isManualUnlockRequested()) findMatchingLocksManualUnlock(scanResult) else findMatchingLock(scanResult)
                // Scanning stops before connecting so later results for the same lock cannot start
                // a second connection.
                matchedDevice?.let {
                    Log.v(TAG, "Device found in scanning result: ${it.lockEntity.broadcastId} with device ${it.device.address}")
                    ILockSDK.stopScanning()
                    unlock(it.device, it.lockEntity)
                    return
                }

                // The fallback below applies only during a manual request; in auto mode an
                // unmatched result is ignored.
                if (!isManualUnlockRequested()) return

                // Safe to index because the check above proves the list is non-empty; only the
                // first manual lock is examined here.
                val lock = _lockListForManualUnlock[0]

                // When this lock is seen but failed the match above, its scan RSSI is still
                // published through rssi so proximity can be shown.
                val isLockFound = scanResult.device.name == lock.broadcastId
                if (isLockFound) {
                    updateLockRSSI(scanResult)

                    if (lock.isEnableUnlockWhenNear) {
                        // RSSI is negative and stronger near zero: with threshold -70, a reading
                        // of -65 passes and -80 does not.
                        if (scanResult.rssi >= lock.rssiThreshold) {
                            ILockSDK.stopScanning()
                            unlock(scanResult.device, lock)
                        }
                    } else {
                        ILockSDK.stopScanning()
                        unlock(scanResult.device, lock)
                    }
                }
            }
        }
    }

    fun startBLEScanning() {
        ILockSDK.startBLEScanning(createScannerCallbackForAdvanceOptions())
    }

    private fun createScannerCallbackForAdvanceOptions(): OnScanningCallback {
        return object : OnScanningCallback {
            override fun onDeviceScanningResult(scanResult: ScanResult) {
                Log.i(TAG, "Scan Result Advance Options: Device Name ${scanResult.device.name}, RSSI ${scanResult.rssi}")
                val discovered = DiscoveredDevice(scanResult.device.name, scanResult.device.address, scanResult.rssi)
                val currentList = _discoveredDevices.value.toMutableList()
                // Entries are keyed by address, so a repeat sighting replaces the old reading in
                // place and first-seen order is kept.
                val index = currentList.indexOfFirst { it.address == discovered.address }
                if (index >= 0) {
                    currentList[index] = discovered
                } else {
                    currentList.add(discovered)
                }
                // A new list is assigned so the StateFlow sees a changed value; an equal list
                // produces no emission.
                _discoveredDevices.value = currentList
            }
        }
    }

    /**
     * Auto matching always requires the RSSI threshold; the first lock in list order that matches
     * wins.
     */
    private fun findMatchingLock(scanResult: ScanResult): MatchedLock? {
        val lockEntity = _lockListForAutoUnlock.firstOrNull {
            scanResult.device.name == it.broadcastId && scanResult.rssi >= it.rssiThreshold
        }
        lockEntity?.let {
            return MatchedLock(it, scanResult.device, scanResult.rssi) 
        }
        return null
    }

    /**
     * Unlike auto matching, the RSSI threshold applies only to locks with isEnableUnlockWhenNear
     * set; otherwise the name alone matches.
     */
    private fun findMatchingLocksManualUnlock(scanResult: ScanResult): MatchedLock? {
        val lockEntity = _lockListForManualUnlock.firstOrNull {
          if (it.isEnableUnlockWhenNear) {
                scanResult.device.name == it.broadcastId && scanResult.rssi >= it.rssiThreshold
            } else {
                scanResult.device.name == it.broadcastId
            }
        }

        lockEntity?.let {
            return MatchedLock(it, scanResult.device, scanResult.rssi)
        }
        return null
    }

    private fun handleAutoUnlock(matchedLock: MatchedLock) {
        Log.i(TAG, "Auto Unlock triggered for ${matchedLock.lockEntity.broadcastId} with device ${matchedLock.device.address}")
        unlock(matchedLock.device, matchedLock.lockEntity)
    }

    fun stopScanningAndDisconnect() {
        Log.d(TAG, "stopScanning called")
        ILockSDK.stopScanning()
        disconnect()
    }

    /**
     * disconnect() resets isUnlocking to false, so it must run before the flag is set to true
     * below.
     */
    fun startManualUnlockProcess(lockList: List<LockEntity>) {
        // Disconnect any existing connection first
        disconnect()

        // Set isUnlocking to true immediately when manual unlock process starts
        _isUnlocking.value = true

        // Register the locks for this manual unlock request
        setManualUnlockRequest(lockList)
        // The shared callback now takes its manual branch because the manual list is non-empty.
        ILockSDK.startBLEScanning(createScannerCallback())

        Log.d(TAG, "startScanningForManualUnlock called, lockList size=${lockList.size}")
    }

    private fun setManualUnlockRequest(lockList: List<LockEntity>) {
      _lockListForManualUnlock = lockList
    }

    /**
     * The lock entity is stored before connect so onLockConnected can find the badge once the
     * connection succeeds.
     */
    fun unlock(bleDevice: BluetoothDevice, lock: LockEntity) {
        _currentLockEntity = lock
        iLock.threshold = lock.rssiThreshold
        iLock.broadcastId = lock.broadcastId
        iLock.connect(bleDevice, this@AutoUnlockManager)
    }

    private fun clearManualUnlockRequest() {
        _lockListForManualUnlock = emptyList()
    }

    /**
     * Must run before clearManualUnlockRequest, since clearing makes the guard below return early.
     */
    private fun handleManualUnlockReset() {
        if (!isManualUnlockRequested()) return

        _isUnlocking.value = false
        _isUnlocked.value = false
        _rssi.value = null
    }

    /**
     * Auto scanning resumes after each disconnect as long as an auto list was registered.
     */
    private fun restartAutoUnlockScanIfNeeded() {
        if (_lockListForAutoUnlock.isEmpty()) return
        startScanningForAutoConnect(_lockListForAutoUnlock)
    }

    /**
     * The manual list is cleared first, so a later onLockDisconnected skips its manual reset; the
     * flows are reset here instead.
     */
    fun disconnect() {
        clearManualUnlockRequest()
        iLock.disconnect()

        _isUnlocking.value = false
        _isUnlocked.value = false
        _rssi.value = null
    }

    override fun onLockConnected(broadcastId: String) {
        // Without a stored lock there is no badge to send, so the connection is left idle.
        val lock = _currentLockEntity ?: return
        iLock.unlock(Credential.fromBadge(lock.badgeNo))
    }

    override fun onLockDisconnected(broadcastId: String) {
        Log.d(TAG, "Lock disconnected")

        handleManualUnlockReset()
        // Clearing after the reset ends manual mode, so the restarted scan matches against the
        // auto list only.
        clearManualUnlockRequest()
        restartAutoUnlockScanIfNeeded()
    }

    override fun onLockOpModeMismatch(msg: String) {
        Log.d(TAG, "onLockOpModeMismatch: $msg")
        // A mode mismatch ends the manual attempt without unlocking; auto mode only logs it.
        if (isManualUnlockRequested()) {
            _isUnlocking.value = false
            _isUnlocked.value = false
        }
    }

    override fun onLockRSSIReceived(rssi: Int) {
        Log.d(TAG, "onLockRSSIReceived: RSSI: $rssi")
        // RSSI is published only during a manual request; auto-mode readings are logged and
        // dropped.
        if (isManualUnlockRequested()) {
            _rssi.value = rssi
        }
    }

    override fun onLockStatusReceived(lockStatus: LockStatus) {
        if (lockStatus is LockStatus.Locked) {
            Log.d(TAG, "onLockStatusReceived: Locked")
            if (isManualUnlockRequested()) {
                _isUnlocking.value = false
                _isUnlocked.value = false
            }
        } else if (lockStatus is LockStatus.Unlocked) {
            Log.d(TAG, "onLockStatusReceived: Unlocked")
            if (isManualUnlockRequested()) {
                _isUnlocked.value = true
                _isUnlocking.value = false
                _unlockedLock.tryEmit(_currentLockEntity)
            } else {
                _unlockedLock.tryEmit(_currentLockEntity)
            }
        }
    }

    /**
     * Scan readings go through the same manual-request gate as RSSI reported by the connected
     * lock.
     */
    private fun updateLockRSSI(scanResult: ScanResult) {
        onLockRSSIReceived(scanResult.rssi)
    }

    /**
     * A manual request exists exactly while its list is non-empty; an empty list passed to
     * startManualUnlockProcess leaves scanning in auto mode.
     */
    private fun isManualUnlockRequested(): Boolean {
        return _lockListForManualUnlock.isNotEmpty()
    }

    companion object {
        private const val TAG = "LockManager"
    }
}

/*
 * Runs one manual unlock session. A MAC-filtered scan or a direct unlock call connects the lock,
 * and SDK callbacks then send the badge number as a password credential and map the reported
 * status onto LockUnlockingState. The current lock, MAC filter and last RSSI are mutable fields
 * shared by the scan callback and the status callbacks. A disconnect or reset clears the lock and
 * RSSI and returns to Idle.
 */
package com.zenritec.data.ble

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

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ManualCredentialManager(val iLock: ILock) : LockStatusCallback {
    private val _state = MutableStateFlow<LockUnlockingState>(LockUnlockingState.Idle)
    val unlockingState: StateFlow<LockUnlockingState> = _state.asStateFlow()

    private var _currentLock: LockEntity? = null
    private var _lastRssi: Int? = null

    private val tag = "ManualCredentialManager"

    /**
     * The lock and MAC filter are stored before the scan starts because the scan callback reads
     * both; any earlier SDK scan is stopped before a fresh callback is registered.
     */
    fun startScanningForAutoConnect(macAddress: String, lock: LockEntity){
        _state.value = LockUnlockingState.Connecting(lock)
        _currentLock = lock
        _macAddress = macAddress
        ILockSDK.stopScanning()
        ILockSDK.startBLEScanning(createScannerCallback())
    }

    private var _macAddress: String= ""

    private fun createScannerCallback() : OnScanningCallback = object : OnScanningCallback{

        override fun onDeviceScanningResult(scanResult: ScanResult) {
            // Colons are stripped and both sides are lowercased, then contains is used, so a
            // partial filter also matches: "11:22" becomes "1122", which matches
            // "00:11:22:33:44:55" because "001122334455" contains it.
            if (scanResult.device.address.replace(":","").lowercase(Locale.getDefault()).contains(_macAddress.replace(":","").lowercase(Locale.getDefault()))) {
                AppLogger.i(tag,"Device is found by Mac Address")
                // The scanned address and advertised name are written into the lock, and unlock
                // then hands broadcastId to the SDK; a device without a name gives an empty
                // broadcastId.
                _currentLock?.mac = scanResult.device.address
                _currentLock?.broadcastId = scanResult.device.name ?: ""
                iLock.stopScanning()
                unlock(scanResult.device,_currentLock)

            }
        }
    }

    fun resetCurrentConnection() {
        ILockSDK.stopScanning()
        iLock.disconnect()
        _state.value = LockUnlockingState.Idle
        _currentLock = null
        _lastRssi = null
    }

    fun unlock(bleDevice: BluetoothDevice, lock: LockEntity?){
        // A null lock ends in Error without any connection attempt, and that Error carries no
        // lock.
        if (lock == null){
            _state.value = LockUnlockingState.Error("lockEntity is empty")
            return
        }
        _currentLock = lock
        // The threshold and broadcastId are copied onto iLock before connect is called, and the
        // status callbacks go to this manager.
        iLock.threshold = lock.rssiThreshold
        iLock.broadcastId = lock.broadcastId
        _state.value = LockUnlockingState.Connecting(lock)

        iLock.connect(bleDevice, this)
    }

    override fun onLockOpModeMismatch(msg: String) {
        AppLogger.i(tag, "onLockOpModeMismatch: $msg")
        _state.value = LockUnlockingState.Error(
            message = "Operation mode mismatch: $msg",
            lock = _currentLock
        )
    }

    override fun onLockConnected(broadcastId: String) {
        AppLogger.i(tag, "onLockConnected: $broadcastId")
        // A callback that arrives after a reset or disconnect finds no current lock and is
        // ignored.
        val lock = _currentLock ?: return
        _state.value = LockUnlockingState.Unlocking(lock, 0.5f)
        // The result comes back through onLockStatusReceived, where Unlocking is still the state
        // until a status arrives.
        iLock.unlock(Credential.fromPassword(lock.badgeNo))
    }

    override fun onLockDisconnected(broadcastId: String) {
        AppLogger.i(tag, "Lock disconnected: $broadcastId")
        // A disconnect always returns to Idle, even from Unlocked or Error, so those states last
        // only until the link drops.
        _state.value = LockUnlockingState.Idle
        _currentLock = null
        _lastRssi = null
    }

    override fun onLockStatusReceived(lockStatus: LockStatus) {
        val lock = _currentLock ?: return
        when (lockStatus) {
            is LockStatus.Unlocked -> {
                AppLogger.i(tag, "onLockStatusReceived: Unlocked")
                _state.value = LockUnlockingState.Unlocked(lock, 1f)

            }
            is LockStatus.Locked -> {
                AppLogger.i(tag, "onLockStatusReceived: Locked")
                // A relock ends the session as Idle, not Locked; staying locked after the credential
                // was sent means the lock refused it.
                _state.value = if (_state.value is LockUnlockingState.Unlocking) {
                    LockUnlockingState.Error("Wrong credential", lock)
                } else LockUnlockingState.Idle
            }
            else -> {  }
        }
    }

    override fun onLockRSSIReceived(rssi: Int) {
        AppLogger.i(tag, "onLockRSSIReceived: RSSI: $rssi")
        _lastRssi = rssi
    }


}

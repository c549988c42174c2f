/*
 * Drives lock enrollment for the door-selection screen and publishes its progress as one
 * EnrollmentEvent state. startEnrollment sets Loading and builds a LockEnrollmentManager whose
 * listener callbacks turn each outcome into the next event. It then hands that manager to
 * connectGatt as the GATT callback. A completed enrollment is saved through the repository, and
 * callers call resetEnrollmentEvent to return to Idle after handling an outcome.
 */
package com.zenritec.features.advancedoptions.enroll

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenritec.data.ble.AutoUnlockManager
import com.zenritec.data.ble.DiscoveredDevice
import com.zenritec.data.ble.LockEnrollmentManager
import com.zenritec.data.local.LockEntity
import com.zenritec.data.repository.LockDatabaseRepository
import com.zalvanix.napcoilocksdk.utility.AppLogger

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SelectDoorViewModel @Inject constructor(
    val autoUnlockManager: AutoUnlockManager,
    private val lockDatabaseRepository: LockDatabaseRepository
) : ViewModel() {
    private val tag = "SelectDoorViewModel"
    /**
     * Exposes the manager's flow directly; this ViewModel keeps no copy of the scan results.
     */
    val deviceScanResult: StateFlow<List<DiscoveredDevice>> =
        autoUnlockManager.discoveredDevices

    fun startScanning() {
        autoUnlockManager.startBLEScanning()
    }

    fun stopScanningAndDisconnect() {
        autoUnlockManager.stopScanningAndDisconnect()
    }

    /**
     * Holds only the latest event, so a collector that subscribes late sees just the current
     * state, not earlier ones.
     */
    private val _enrollmentEvent = MutableStateFlow<EnrollmentEvent>(EnrollmentEvent.Idle)
    val enrollmentEvent: StateFlow<EnrollmentEvent> = _enrollmentEvent.asStateFlow()

    fun resetEnrollmentEvent() {
        _enrollmentEvent.value = EnrollmentEvent.Idle
    }

    @SuppressLint("MissingPermission")
    fun startEnrollment(context: Context, lockData: LockEntity) {
        // Set first, so even the immediate no-device Error below follows a Loading state.
        _enrollmentEvent.value = EnrollmentEvent.Loading

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Any exception from getRemoteDevice, such as one for a malformed MAC string, becomes
        // null, as does a null adapter; both reach the Error branch below.
        val bleDevice: BluetoothDevice? = try {
            bluetoothAdapter?.getRemoteDevice(lockData.mac)
        } catch (_: Exception) {
            null
        }

        val enrollmentManager = LockEnrollmentManager(
            lockData = lockData,
            listener = object : LockEnrollmentManager.Listener {
                override fun onPasswordRequired(
                    lock: LockEntity,
                    submit: (String, String) -> Unit,
                    cancel: () -> Unit
                ) {
                    _enrollmentEvent.value = EnrollmentEvent.PasswordRequired(
                        lockData = lock,
                        onSubmit = submit,
                        // Cancelling the password prompt also returns the screen to idle
                        onCancel = {
                            cancel()
                            _enrollmentEvent.value = EnrollmentEvent.Idle
                        }
                    )
                }

                override fun onEnrollmentCompleted(lock: LockEntity) {
                    // The database write runs asynchronously, and Success is published at once
                    // without waiting for upsertByBroadcastId to finish.
                    viewModelScope.launch {
                        lockDatabaseRepository.upsertByBroadcastId(lock)
                    }
                    _enrollmentEvent.value = EnrollmentEvent.Success(lock)
                }

                override fun onEnrollmentFailed(reason: String, log: String) {
                    _enrollmentEvent.value = EnrollmentEvent.Error(reason, log)
                }

                override fun onEnrollmentTimeout(log: String) {
                    _enrollmentEvent.value = EnrollmentEvent.Timeout(log)
                }

                override fun onLogUpdated(log: String) {
                    // Keeps the interface's default handling via super and also writes each log
                    // line to AppLogger under this ViewModel's tag.
                    super.onLogUpdated(log)
                    AppLogger.i(tag, log)
                }
            }
        )

        // With no adapter or an unresolvable MAC nothing connects, and the attempt ends as an
        // Error. autoConnect false requests a direct connection.
        bleDevice?.connectGatt(context, false, enrollmentManager)
            ?: run { _enrollmentEvent.value = EnrollmentEvent.Error("No Bluetooth device for this lock", "MAC: ${lockData.mac}") }
        // Logged in both cases, including when no connection was attempted.
        AppLogger.i(tag, "Connecting to lock with MAC: ${lockData.mac}")
    }

}

/*
 * Screen state holder for advanced options. It passes the unlock state straight through from the
 * repository and keeps its own validation state, which this class can only reset to Idle. It also
 * turns a MAC address and a password into a connect request built around a fresh lock entry.
 */
package com.zenritec.features.advancedoptions

import androidx.lifecycle.ViewModel
import com.zenritec.data.ble.LockUnlockingState
import com.zenritec.data.local.LockEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class AdvanceOptionViewModel @Inject constructor(
    private val advanceOptionRepository: AdvanceOptionRepository,
) : ViewModel() {
    private val tag = "AdvanceOptionViewModel"
    val unlockingState: StateFlow<LockUnlockingState> =
        advanceOptionRepository.unlockingState
    private val _validationState = MutableStateFlow<ValidationState>(ValidationState.Idle)
    val validationState = _validationState.asStateFlow()

    /**
     * Despite its name, this only disconnects: it stops scanning and resets the manager's
     * connection.
     */
    fun resetEnrollmentEvent() {
        advanceOptionRepository.disconnect()
    }

    fun resetValidationState() {
        _validationState.value = ValidationState.Idle
    }

    fun connect(macAddress: String, password: String){
        // Placeholder entry: the real address is passed separately, so broadcastId stays empty. The
        // password becomes badgeNo and the other fields take fixed defaults.
        val newLockData = LockEntity(
            broadcastId = "",
            credentialName = "My Lock",
            badgeNo = password,
            credentialType = 0,
            isEnableAutoUnlockWhenClose = false,
            color = "#FFE4E1",
            rssiThreshold = -75,
            lastUpdated = System.currentTimeMillis()
        )
        // The entry is not saved here. It goes with the MAC address to the manager's
        // scan-for-auto-connect call.
        advanceOptionRepository.startScanAndConnect(macAddress, newLockData)
    }

    fun startAutoUnlockMonitoring() {
        advanceOptionRepository.startAutoUnlockMonitoring()
    }

    fun stopAutoUnlockMonitoring() {
        advanceOptionRepository.stopAutoUnlockMonitoring()
    }
}

/*
 * Links the advanced-options screen to the credential manager and the lock tables. It exposes the
 * stored locks and the manager's unlock state, and passes connect, unlock and keypad calls on to
 * the manager or its iLock. Connections are torn down through the lock details repository.
 * Auto-unlock monitoring runs one collector on its own IO scope: start replaces any running
 * collector, and stop cancels it and also stops scanning.
 */
package com.zenritec.features.advancedoptions

import android.bluetooth.BluetoothDevice
import com.zenritec.data.ble.LockUnlockingState
import com.zenritec.data.ble.ManualCredentialManager
import com.zenritec.data.local.LockEntity
import com.zenritec.data.repository.LockDatabaseRepository
import com.zenritec.data.repository.LockDetailsRepository
import com.zalvanix.napcoilocksdk.KeypadKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Singleton
class AdvanceOptionRepository @Inject constructor(
    private val lockCredentialManager: ManualCredentialManager,
    private val lockDetailsRepository: LockDetailsRepository,
    private val lockDatabaseRepository: LockDatabaseRepository
) {
    val locks: Flow<List<LockEntity>> = lockDatabaseRepository.allLocks // fetch all locks
    val locksForAutoUnlock: Flow<List<LockEntity>> = lockDatabaseRepository.locksForAutoUnlock // fetch auto unlock option enable locks only

    // A dedicated coroutine scope for the repository lifecycle
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var autoUnlockMonitoringJob: Job? = null

    val unlockingState: StateFlow<LockUnlockingState> =
        lockCredentialManager.unlockingState // for updating ui

    fun startScanAndConnect(macAddress: String, lockEntity: LockEntity) {
        lockCredentialManager.startScanningForAutoConnect(macAddress,lockEntity)
    }

    fun unlockManually(bleDevice: BluetoothDevice, list: List<LockEntity>) {
        // Only the first entry is used, and an empty list throws IndexOutOfBoundsException.
        lockCredentialManager.unlock(bleDevice, list[0])
    }

    fun disconnect() {
        lockDetailsRepository.stopScanningAndDisconnect()
        lockCredentialManager.resetCurrentConnection()
    }

    fun keyPress(key: KeypadKey){
        lockCredentialManager.iLock.keyPress(key)
    }

    fun keyLongPress(key: KeypadKey){
        lockCredentialManager.iLock.keyLongPress(key)
    }

    fun startAutoUnlockMonitoring() {
        // Prevent multiple collectors from running
        autoUnlockMonitoringJob?.cancel()

        autoUnlockMonitoringJob = repositoryScope.launch {
            // The empty collector only keeps the Room flow subscribed, and the emitted lists are
            // thrown away.
            locksForAutoUnlock.collect { }
        }
    }

    fun stopAutoUnlockMonitoring() {
        autoUnlockMonitoringJob?.cancel()
        // Cleared so that a later start has no stale job to cancel.
        autoUnlockMonitoringJob = null
        lockDetailsRepository.stopScanningAndDisconnect()
    }
}

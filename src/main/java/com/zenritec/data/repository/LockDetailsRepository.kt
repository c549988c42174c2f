/*
 * Exposes ManualUnlockManager's unlocked-lock and lock-state flows as the same instances, so
 * whatever the manager emits reaches collectors here directly, and forwards each command to the
 * manager unchanged.
 */
package com.zenritec.data.repository

import com.zenritec.data.ble.LockState
import com.zenritec.data.ble.ManualUnlockManager
import com.zenritec.data.local.LockEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class LockDetailsRepository @Inject constructor(
    private val manualUnlockManager: ManualUnlockManager
) {
    val unlockedLock: MutableSharedFlow<LockEntity?> = manualUnlockManager.unlockedLock
    val lockState: MutableStateFlow<LockState> = manualUnlockManager.lockState

    fun stopScanningAndDisconnect() {
        manualUnlockManager.stopScanningAndDisconnect()
    }

    fun disconnect() {
        manualUnlockManager.disconnect()
    }

    /**
     * Returns nothing, so callers watch unlockedLock and lockState for any result of the process.
     */
    fun unlockManually(lock: LockEntity) {
        manualUnlockManager.startManualUnlockProcess(lock)
    }

}

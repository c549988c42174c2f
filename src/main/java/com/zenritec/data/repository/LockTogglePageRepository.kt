/*
 * Forwards lock and unlock toggle commands for a list of locks to ToggleManager. It re-exposes
 * that manager's unlocked-lock and toggle-state flows as the same instances.
 */
package com.zenritec.data.repository

import com.zenritec.data.ble.LockToggleState
import com.zenritec.data.ble.ToggleManager
import com.zenritec.data.local.LockEntity
import com.zalvanix.napcoilocksdk.ToggleType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

class LockTogglePageRepository @Inject constructor(
    val toggleManager: ToggleManager
) {

    val unlockedLock: MutableSharedFlow<LockEntity?> = toggleManager.unlockedLock
    val toggleState: StateFlow<LockToggleState> = toggleManager.lockToggleState


    fun stopScanningAndDisconnect() {
        toggleManager.stopScanningAndDisconnect()
    }

    fun disconnect() {
        toggleManager.disconnect()
    }

    /**
     * Both toggle methods pass the whole list to one manager call and differ only in ToggleType,
     * so LOCK and UNLOCK share the same entry point; progress is read from toggleState.
     */
    fun toggleLock(list: List<LockEntity>) {
        toggleManager.startToggleLockUnlockProcess(lockList = list, toggleType = ToggleType.LOCK)
    }
    fun toggleUnlock(list: List<LockEntity>) {
        toggleManager.startToggleLockUnlockProcess(lockList = list, toggleType = ToggleType.UNLOCK)
    }


}

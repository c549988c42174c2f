/*
 * Supports the lock details screen. At construction it starts a collector in the view model scope
 * that writes each non-null lock from the details repository back to the database. It also exposes
 * the repository's lock state and the stored lock list, and forwards manual unlock and cancel
 * requests.
 */
package com.zenritec.features.lock.unlock

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenritec.data.ble.LockState
import com.zenritec.data.local.LockEntity
import com.zenritec.data.repository.LockDatabaseRepository
import com.zenritec.data.repository.LockDetailsRepository
import com.zalvanix.napcoilocksdk.utility.AppLogger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LockDetailsViewModel @Inject constructor(
    private val databaseRepository: LockDatabaseRepository,
    private val lockDetailsRepository: LockDetailsRepository
) : ViewModel() {
    private val tag = "LockDetailsViewModel"
    private var _autoUnlockJob: Job? = null

    /**
     * Collection runs until viewModelScope is cancelled when the view model is cleared; null
     * emissions are skipped, so the update call never receives null.
     */
    init {
        // Monitor unlocked lock and store it in the database
        viewModelScope.launch {
            lockDetailsRepository.unlockedLock.collect { lock ->
                if(lock != null){
                    AppLogger.i(tag, "Update DB Battery ${lock.batteryHealth} FV: ${lock.firmwareVersion}")
                    databaseRepository.update(lock)
                }
            }
        }
    }

    val lockState: MutableStateFlow<LockState> = lockDetailsRepository.lockState
    val locks: Flow<List<LockEntity>> = databaseRepository.allLocks

    fun updateLock(lock: LockEntity) {
        // Runs the database write on the IO dispatcher so the caller's thread is not blocked.
        viewModelScope.launch(Dispatchers.IO) {
            databaseRepository.update(lock)
        }
    }

    fun unlock(lock: LockEntity) {
        Log.i(tag, "Unlock clicked for: Lock (${lock.broadcastId})")
        lockDetailsRepository.unlockManually(lock)
    }

    fun cancelUnlocking() {
        Log.i(tag, "Cancel Unlocking...")
        // Stops scanning as well as disconnecting, unlike the toggle screen's cancel, which only
        // disconnects.
        lockDetailsRepository.stopScanningAndDisconnect()
    }

    override fun onCleared() {
        _autoUnlockJob?.cancel()
        super.onCleared()
    }
}

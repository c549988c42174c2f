package com.zenritec.features.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenritec.data.local.LockEntity
import com.zenritec.data.repository.LockDatabaseRepository
import com.zenritec.data.repository.LockDetailsRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(
    private val lockDatabaseRepository: LockDatabaseRepository,
    private val lockDetailsRepository: LockDetailsRepository
) : ViewModel() {
    val locks = lockDatabaseRepository.getAllLocks()
    val unlockedLock = lockDetailsRepository.unlockedLock
    val getLocksForAutoUnlock = lockDatabaseRepository.getGetLocksForAutoUnlock()
    private var autoUnlockMonitoringJob: Job? = null

    fun startAutoUnlockMonitoring() {
        // Cancelling any previous job first keeps at most one collector running when this is
        // called more than once.
        autoUnlockMonitoringJob?.cancel()
        autoUnlockMonitoringJob = viewModelScope.launch {
            // Emissions are currently ignored; collecting keeps the flow active.
            getLocksForAutoUnlock.collect {
            }
        }
    }

    /**
     * Also works when monitoring was never started: the null job is skipped, and scanning is still
     * stopped and the lock disconnected.
     */
    fun stopAutoUnlockMonitoring() {
        autoUnlockMonitoringJob?.cancel()
        autoUnlockMonitoringJob = null
        lockDetailsRepository.stopScanningAndDisconnect()
    }

    fun saveLocks(lock: LockEntity) {
        // Runs on the IO dispatcher, off the main thread. Because it is in viewModelScope, the
        // write is cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            lockDatabaseRepository.insert(lock)
        }
    }

    fun saveOrUpdateLockByBroadcastId(lock: LockEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            lockDatabaseRepository.upsertByBroadcastId(lock)
        }
    }


    fun updateLock(lock: LockEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            lockDatabaseRepository.update(lock)
        }
    }

    fun getLockById(id: Long) = lockDatabaseRepository.getLockById(id)

    fun getFavoriteLocks() = lockDatabaseRepository.getFavoriteLocks()

    fun deleteLock(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            lockDatabaseRepository.delete(id)
        }
    }

    fun deleteAllLocks() {
        viewModelScope.launch(Dispatchers.IO) {
            lockDatabaseRepository.deleteAll()
        }
    }
}

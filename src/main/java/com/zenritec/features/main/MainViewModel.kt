package com.zenritec.features.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvanix.napcoilocksdk.LockData
import com.zenritec.data.local.LockEntity
import com.zenritec.data.repository.LockDatabaseRepository
import com.zenritec.data.repository.LockDetailsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val lockDatabaseRepository: LockDatabaseRepository,
    private val lockDetailsRepository: LockDetailsRepository
) : ViewModel() {
    val locks = lockDatabaseRepository.allLocks
    // Taken in as it happens and handed on once, so an unlock made on another screen still reaches
    // Home's snackbar when Home is shown again.
    val unlockedLock = lockDetailsRepository.unlockedLock.filterNotNull().produceIn(viewModelScope).receiveAsFlow()
    @get:JvmName("favoriteLocksFlow")
    val favoriteLocks = lockDatabaseRepository.getFavoriteLocks()
    val locksForAutoUnlock = lockDatabaseRepository.locksForAutoUnlock
    private var autoUnlockMonitoringJob: Job? = null

    fun startAutoUnlockMonitoring() {
        // Cancelling any previous job first keeps at most one collector running when this is
        // called more than once.
        autoUnlockMonitoringJob?.cancel()
        autoUnlockMonitoringJob = viewModelScope.launch {
            // Emissions are currently ignored; collecting keeps the flow active.
            locksForAutoUnlock.collect {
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

    fun updateFavorite(lock: LockEntity, isFavorite: Boolean) {
        // A copy, so that the next list Room emits differs from the one on screen; mac and slot
        // are body properties that copy() leaves out.
        updateLock(lock.copy(isFavorite = isFavorite).also { it.mac = lock.mac; it.slot = lock.slot })
    }

    /**
     * A door whose broadcastId is new is added. A stored door with the same broadcastId and badge
     * is refreshed in place, as is a conflicting one the user chose to replace; "append" adds the
     * conflicting door beside the stored one.
     */
    fun importLocks(lockDataList: List<LockData>, existingLocks: List<LockEntity>, userActions: Map<String, String>) {
        viewModelScope.launch(Dispatchers.IO) {
            lockDataList.forEach { lockData ->
                val lock = LockEntity(
                    credentialName = lockData.name,
                    broadcastId = lockData.lockId,
                    badgeNo = lockData.password,
                    credentialType = 0
                ).apply { slot = lockData.slot }
                val sameBroadcastId = existingLocks.filter { it.broadcastId == lockData.broadcastId }
                when {
                    sameBroadcastId.isEmpty() -> lockDatabaseRepository.insert(lock)
                    sameBroadcastId.any { it.badgeNo == lockData.password } -> lockDatabaseRepository.upsertByBroadcastId(lock)
                    userActions[lockData.broadcastId] == "replace" -> lockDatabaseRepository.upsertByBroadcastId(lock)
                    userActions[lockData.broadcastId] == "append" -> lockDatabaseRepository.insert(lock)
                }
            }
        }
    }
}

/*
 * Connects the lock toggle screen to its data. Lock and unlock requests for a single lock go to
 * the page repository, and cancelling disconnects through that same repository. The view model
 * also passes through the repository's toggle state, its unlocked-lock stream and the database's
 * list of stored locks.
 */
package com.zenritec.features.lock.toggle

import android.util.Log

import androidx.lifecycle.ViewModel

import com.zenritec.data.ble.LockToggleState
import com.zenritec.data.local.LockEntity
import com.zenritec.data.repository.LockDatabaseRepository
import com.zenritec.data.repository.LockTogglePageRepository

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

class LockToggleViewModel @Inject constructor(
    private val databaseRepository: LockDatabaseRepository,
    private val lockTogglePageRepository: LockTogglePageRepository
) : ViewModel() {
    private val tag = "LockToggleViewModel"

    private var _autoUnlockJob: Job? = null

    /**
     * Holds the repository's own flow object rather than a copy, so UI collectors see repository
     * updates directly.
     */
    var toggleState: StateFlow<LockToggleState> = lockTogglePageRepository.toggleState
    val locks: Flow<List<LockEntity>> = databaseRepository.allLocks
    val unlockedLock: MutableSharedFlow<LockEntity?> = lockTogglePageRepository.unlockedLock

    fun toggleLock(lock: LockEntity) {
        Log.i(tag, "Toggle Lock clicked: (${lock.broadcastId})")
        // The repository call takes a list, so the single lock is wrapped in a one-element list.
        lockTogglePageRepository.toggleLock(listOf(lock))
    }

    fun toggleUnlock(lock: LockEntity) {
        Log.i(tag, "Toggle Unlock clicked: (${lock.broadcastId})")
        lockTogglePageRepository.toggleUnlock(listOf(lock))
    }

    fun cancelUnlocking() {
        Log.i(tag, "Cancel Unlocking...")
        lockTogglePageRepository.disconnect()
    }

    override fun onCleared() {
        _autoUnlockJob?.cancel()
        super.onCleared()
    }
}

/*
 * Wraps a LockDao so callers read lock rows as Flows and write them through suspend calls, mostly
 * by passing each call straight to the DAO. The one method with its own logic merges an incoming
 * lock with any stored row that has the same broadcastId before writing it.
 */
package com.zenritec.data.repository

import com.zenritec.data.local.LockDao
import com.zenritec.data.local.LockEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LockDatabaseRepository @Inject constructor(private val lockDao: LockDao) {
    val allLocks: Flow<List<LockEntity>> = lockDao.getAllLocks()
    val locksForAutoUnlock: Flow<List<LockEntity>> = lockDao.getLocksForAutoUnlock()

    suspend fun insert(lockEntity: LockEntity) {
        lockDao.insert(lockEntity)
    }

    /**
     * Looks the row up by broadcastId first, so repeated sync or broadcast data for one lock
     * updates that row instead of adding a second one; with no match the entity is inserted as
     * given.
     */
    suspend fun upsertByBroadcastId(lockEntity: LockEntity) {
        val existing = lockDao.getLockByBroadcastId(lockEntity.broadcastId)
        // The stored id is carried over so the update names the existing row, and the other copied
        // fields keep user settings and stored device values that the incoming entity must not
        // overwrite.
        if (existing != null) {
            // Keep user-managed fields from DB; only refresh sync/broadcast-driven fields.
            val updated = lockEntity.copy(
                id = existing.id,
                enableToggleMode = existing.enableToggleMode,
                isFavorite = existing.isFavorite,
                isEnableUnlockWhenNear = existing.isEnableUnlockWhenNear,
                isEnableAutoUnlockWhenClose = existing.isEnableAutoUnlockWhenClose,
                rssiThreshold = existing.rssiThreshold,
                batteryHealth = existing.batteryHealth,
                firmwareVersion = existing.firmwareVersion,
                color = existing.color,
            )
            lockDao.update(updated)
        } else {
            lockDao.insert(lockEntity)
        }
    }

    suspend fun update(lockEntity: LockEntity) {
        lockDao.update(lockEntity)
    }

    fun getLockById(id: Long): Flow<LockEntity?> {
        return lockDao.getLockById(id)
    }

    fun getFavoriteLocks(): Flow<List<LockEntity>> = lockDao.getFavoriteLocks()

    suspend fun delete(id: Long) {
        lockDao.delete(id)
    }

    suspend fun deleteAll() {
        lockDao.deleteAll()
    }
}

/*
 * Room data access for the locks table: the Flow queries re-emit when the table changes, and
 * single-row reads and writes are suspend calls.
 */
package com.zenritec.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface LockDao {


    /**
     * Favorites come first because true is stored as 1; the order among rows that tie is not
     * fixed.
     */
    @Query("SELECT * FROM locks ORDER BY isFavorite DESC")
    fun getAllLocks(): Flow<List<LockEntity>>

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM locks WHERE id = :id")
    fun getLockById(id: Long): Flow<LockEntity?>

    @Insert
    suspend fun insert(lockEntity: LockEntity)

    @Update
    suspend fun update(lockEntity: LockEntity)
    @Query("SELECT * FROM locks WHERE isFavorite = 1")
    fun getFavoriteLocks(): Flow<List<LockEntity>>

    /**
     * Returns null when no row matches this broadcastId.
     */
    @Query("SELECT * FROM locks WHERE broadcastId = :broadcastId")
    suspend fun getLockByBroadcastId(broadcastId: String): LockEntity?

    @Query("SELECT * FROM locks WHERE isEnableAutoUnlockWhenClose = 1")
    fun getLocksForAutoUnlock(): Flow<List<LockEntity>>

    /**
     * Unlike deleteAll this is not suspend, so the caller picks the thread.
     */
    @Query("DELETE FROM locks WHERE id = :id")
    fun delete(id: Long)

    @Query("DELETE FROM locks")
    suspend fun deleteAll()

}

/*
 * Room database with the single locks table, at schema version 1.
 */
package com.zenritec.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [LockEntity::class], version = 1,exportSchema = false)
abstract class LockDatabase : RoomDatabase() {
    abstract fun lockDao(): LockDao

}

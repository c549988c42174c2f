/*
 * Hilt bindings for the whole app: one Room database and its DAO, plus the BLE managers, each
 * built around an ILock passed in at construction. Providers marked @Singleton are built once per
 * application component. Unscoped providers run again on every injection. The DAO is always taken
 * from the shared database.
 */
package com.zenritec.di

import android.content.Context
import androidx.room.Room
import com.zenritec.data.ble.AutoUnlockManager
import com.zenritec.data.ble.ManualCredentialManager
import com.zenritec.data.ble.ManualUnlockManager
import com.zenritec.data.ble.ToggleManager
import com.zenritec.data.local.LockDao
import com.zenritec.data.local.LockDatabase
import com.zalvanix.napcoilocksdk.ILock
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RoomModule {
    @Singleton
    @Provides
    fun provideLockDatabase(@ApplicationContext appContext: Context): LockDatabase {
        // Built only once because of @Singleton, so every DAO comes from this same database, which
        // is named LockDatabase.
        return Room.databaseBuilder(appContext, LockDatabase::class.java, "LockDatabase").build()
    }

    @Provides
    fun provideLockDao(lockDatabase: LockDatabase): LockDao = lockDatabase.lockDao()

    @Provides
    fun provideILock(): ILock = ILock()

    @Singleton
    @Provides
    fun provideManualUnlockManager(iLock: ILock): ManualUnlockManager = ManualUnlockManager(iLock)

    @Singleton
    @Provides
    fun provideManualCredentialManager(iLock: ILock): ManualCredentialManager =
        ManualCredentialManager(iLock)

    @Singleton
    @Provides
    fun provideLockToggleManager(iLock: ILock): ToggleManager = ToggleManager(iLock)

    @Singleton
    @Provides
    fun provideAutoUnlockManager(iLock: ILock): AutoUnlockManager = AutoUnlockManager(iLock)
}

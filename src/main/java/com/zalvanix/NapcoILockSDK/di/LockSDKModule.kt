/*
 * Supplies the SDK's Bluetooth objects and ILockManager as singletons for Hilt injection. Each
 * provider feeds the next: the application context gives the BluetoothManager, that gives the
 * adapter and then the LE scanner, the LockScanner is built from the adapter, and ILockManager
 * receives the context and that LockScanner.
 */
package com.zalvanix.napcoilocksdk.di

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context

import com.zalvanix.napcoilocksdk.ILockManager
import com.zalvanix.napcoilocksdk.lockscanner.LockScanner
import com.zalvanix.napcoilocksdk.lockscanner.LockScannerImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
class LockSDKModule {

    /**
     * Singleton scope means this one BluetoothManager is handed to every provider below that needs
     * it.
     */
    @Provides
    @Singleton
    fun provideBluetoothManager(
        @ApplicationContext appContext: Context
    ): BluetoothManager {
        return (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
    }

    @Provides
    @Singleton
    fun provideBluetoothAdapter(bluetoothManager: BluetoothManager): BluetoothAdapter {
        return bluetoothManager.adapter
    }

    @Provides
    @Singleton
    fun provideBluetoothLeScanner(bluetoothAdapter: BluetoothAdapter): BluetoothLeScanner {
        return bluetoothAdapter.bluetoothLeScanner
    }

    @Provides
    @Singleton
    fun provideBluetoothScanner (
        bluetoothAdapter: BluetoothAdapter) : LockScanner {
        // The adapter, not its LE scanner: the scanner is null while Bluetooth is off, so it is
        // read each time a scan starts or stops.
        return LockScannerImpl(bluetoothAdapter)
    }

    @Provides
    @Singleton
    fun provideILockManager (
        @ApplicationContext
        appContext: Context,
        lockScanner: LockScanner) : ILockManager{
         return ILockManager(appContext,lockScanner)
    }
}

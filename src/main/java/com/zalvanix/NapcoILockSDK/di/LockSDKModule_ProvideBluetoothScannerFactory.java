/*
 * Supplies a LockScanner by resolving a BluetoothAdapter and passing it to
 * LockSDKModule.provideBluetoothScanner. The module is fixed at construction, get resolves the
 * adapter on each call, and the static method takes an adapter directly.
 */
package com.zalvanix.napcoilocksdk.di;

import android.bluetooth.BluetoothAdapter;

import com.zalvanix.napcoilocksdk.lockscanner.LockScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps the Bluetooth adapter in the module's LockScanner; both ILockManager factories consume this
 * result.
 */
public final class LockSDKModule_ProvideBluetoothScannerFactory implements Factory<LockScanner> {
  private final LockSDKModule module;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public LockSDKModule_ProvideBluetoothScannerFactory(LockSDKModule module,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.module = module;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  @Override
  public LockScanner get() {
    // Each call resolves the adapter and asks the module again, so whether callers share one
    // LockScanner depends on the module and on how this factory is scoped.
    return provideBluetoothScanner(module, bluetoothAdapterProvider.get());
  }

  public static LockSDKModule_ProvideBluetoothScannerFactory create(LockSDKModule module,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new LockSDKModule_ProvideBluetoothScannerFactory(module, bluetoothAdapterProvider);
  }

  public static LockScanner provideBluetoothScanner(LockSDKModule instance,
      BluetoothAdapter bluetoothAdapter) {
    // A null LockScanner from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothScanner(bluetoothAdapter));
  }
}

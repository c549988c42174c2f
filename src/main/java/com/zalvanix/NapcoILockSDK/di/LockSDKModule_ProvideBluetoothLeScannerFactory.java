/*
 * Supplies a BluetoothLeScanner by resolving a BluetoothAdapter, the same type the adapter factory
 * produces, and passing it to LockSDKModule.provideBluetoothLeScanner. The module is kept from
 * construction, get resolves the adapter each time it runs, and the static method accepts an
 * adapter directly.
 */
package com.zalvanix.napcoilocksdk.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockSDKModule_ProvideBluetoothLeScannerFactory implements Factory<BluetoothLeScanner> {
  private final LockSDKModule module;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public LockSDKModule_ProvideBluetoothLeScannerFactory(LockSDKModule module,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.module = module;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  @Override
  public BluetoothLeScanner get() {
    return provideBluetoothLeScanner(module, bluetoothAdapterProvider.get());
  }

  public static LockSDKModule_ProvideBluetoothLeScannerFactory create(LockSDKModule module,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new LockSDKModule_ProvideBluetoothLeScannerFactory(module, bluetoothAdapterProvider);
  }

  public static BluetoothLeScanner provideBluetoothLeScanner(LockSDKModule instance,
      BluetoothAdapter bluetoothAdapter) {
    // A null return from the module becomes a NullPointerException here rather than a null scanner
    // reaching the code that asked for one.
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothLeScanner(bluetoothAdapter));
  }
}

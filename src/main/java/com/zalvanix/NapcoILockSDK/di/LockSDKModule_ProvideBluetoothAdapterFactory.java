/*
 * Supplies a BluetoothAdapter by resolving a BluetoothManager from its provider and handing it to
 * LockSDKModule.provideBluetoothAdapter. The module instance is fixed at construction, get
 * resolves the manager on every call, and the static provideBluetoothAdapter can be called
 * directly when a manager is already in hand.
 */
package com.zalvanix.napcoilocksdk.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockSDKModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final LockSDKModule module;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public LockSDKModule_ProvideBluetoothAdapterFactory(LockSDKModule module,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.module = module;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter(module, bluetoothManagerProvider.get());
  }

  public static LockSDKModule_ProvideBluetoothAdapterFactory create(LockSDKModule module,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new LockSDKModule_ProvideBluetoothAdapterFactory(module, bluetoothManagerProvider);
  }

  public static BluetoothAdapter provideBluetoothAdapter(LockSDKModule instance,
      BluetoothManager bluetoothManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this factory never hands out a null adapter.
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothAdapter(bluetoothManager));
  }
}

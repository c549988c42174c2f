/*
 * Supplies a BluetoothManager, the input the adapter factory expects, by passing an application
 * Context to LockSDKModule.provideBluetoothManager. The Context is resolved on every get call, and
 * the static method lets a caller supply one directly.
 */
package com.zalvanix.napcoilocksdk.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockSDKModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private final LockSDKModule module;

  private final Provider<Context> appContextProvider;

  public LockSDKModule_ProvideBluetoothManagerFactory(LockSDKModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public BluetoothManager get() {
    return provideBluetoothManager(module, appContextProvider.get());
  }

  public static LockSDKModule_ProvideBluetoothManagerFactory create(LockSDKModule module,
      Provider<Context> appContextProvider) {
    return new LockSDKModule_ProvideBluetoothManagerFactory(module, appContextProvider);
  }

  public static BluetoothManager provideBluetoothManager(LockSDKModule instance, Context appContext) {
    // If the module yields null, this throws a NullPointerException at once instead of returning
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothManager(appContext));
  }
}

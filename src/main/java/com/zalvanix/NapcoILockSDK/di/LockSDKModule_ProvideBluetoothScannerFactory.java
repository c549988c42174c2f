package com.zalvanix.napcoilocksdk.di;

import android.bluetooth.le.BluetoothLeScanner;

import com.zalvanix.napcoilocksdk.lockscanner.LockScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps the LE scanner in the module's LockScanner; both ILockManager factories consume this
 * result.
 */
public final class LockSDKModule_ProvideBluetoothScannerFactory implements Factory<LockScanner> {
  private final LockSDKModule module;

  private final Provider<BluetoothLeScanner> bleLEScannerProvider;

  public LockSDKModule_ProvideBluetoothScannerFactory(LockSDKModule module,
      Provider<BluetoothLeScanner> bleLEScannerProvider) {
    this.module = module;
    this.bleLEScannerProvider = bleLEScannerProvider;
  }

  @Override
  public LockScanner get() {
    return provideBluetoothScanner(module, bleLEScannerProvider.get());
  }

  public static LockSDKModule_ProvideBluetoothScannerFactory create(LockSDKModule module,
      Provider<BluetoothLeScanner> bleLEScannerProvider) {
    return new LockSDKModule_ProvideBluetoothScannerFactory(module, bleLEScannerProvider);
  }

  public static LockScanner provideBluetoothScanner(LockSDKModule instance,
      BluetoothLeScanner bleLEScanner) {
    // A null LockScanner from the module is rejected here with an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothScanner(bleLEScanner));
  }
}

/*
 * Dagger factory for ManualUnlockManager: get takes an ILock from its provider and passes it to
 * RoomModule.provideManualUnlockManager, rejecting a null result.
 */
package com.zenritec.di;

import com.zenritec.data.ble.ManualUnlockManager;
import com.zalvanix.napcoilocksdk.ILock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ManualUnlockManager built from the ILock.
 */
public final class RoomModule_ProvideManualUnlockManagerFactory implements Factory<ManualUnlockManager> {
  private final Provider<ILock> iLockProvider;

  public RoomModule_ProvideManualUnlockManagerFactory(Provider<ILock> iLockProvider) {
    this.iLockProvider = iLockProvider;
  }

  @Override
  public ManualUnlockManager get() {
    // A fresh ILock is requested from the provider on every call; whether instances are shared
    // depends on that provider's binding.
    return provideManualUnlockManager(iLockProvider.get());
  }

  public static RoomModule_ProvideManualUnlockManagerFactory create(Provider<ILock> iLockProvider) {
    // Only stores the provider; nothing is resolved until get is called.
    return new RoomModule_ProvideManualUnlockManagerFactory(iLockProvider);
  }

  public static ManualUnlockManager provideManualUnlockManager(ILock iLock) {
    // A null result from RoomModule fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideManualUnlockManager(iLock));
  }
}

package com.zenritec.di;

import com.zenritec.data.ble.ManualUnlockManager;
import com.zalvanix.napcoilocksdk.ILock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Despite its name, this factory supplies a ManualUnlockManager built from the ILock.
 */
public final class RoomModule_ProvideILockClientFactory implements Factory<ManualUnlockManager> {
  private final Provider<ILock> iLockProvider;

  public RoomModule_ProvideILockClientFactory(Provider<ILock> iLockProvider) {
    this.iLockProvider = iLockProvider;
  }

  @Override
  public ManualUnlockManager get() {
    return provideILockClient(iLockProvider.get());
  }

  public static RoomModule_ProvideILockClientFactory create(Provider<ILock> iLockProvider) {
    return new RoomModule_ProvideILockClientFactory(iLockProvider);
  }

  public static ManualUnlockManager provideILockClient(ILock iLock) {
    // A null result from RoomModule fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideILockClient(iLock));
  }
}

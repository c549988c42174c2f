/*
 * Supplies an AutoUnlockManager to the Dagger graph: get() pulls an ILock from the injected
 * provider and hands it to RoomModule's provideAutoUnlockManager, which builds the manager.
 */
package com.zenritec.di;

import com.zenritec.data.ble.AutoUnlockManager;
import com.zalvanix.napcoilocksdk.ILock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideAutoUnlockManagerFactory implements Factory<AutoUnlockManager> {
  private final Provider<ILock> iLockProvider;

  public RoomModule_ProvideAutoUnlockManagerFactory(Provider<ILock> iLockProvider) {
    this.iLockProvider = iLockProvider;
  }

  @Override
  public AutoUnlockManager get() {
    return provideAutoUnlockManager(iLockProvider.get());
  }

  public static RoomModule_ProvideAutoUnlockManagerFactory create(Provider<ILock> iLockProvider) {
    return new RoomModule_ProvideAutoUnlockManagerFactory(iLockProvider);
  }

  public static AutoUnlockManager provideAutoUnlockManager(ILock iLock) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing manager
    // fails at injection time instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideAutoUnlockManager(iLock));
  }
}

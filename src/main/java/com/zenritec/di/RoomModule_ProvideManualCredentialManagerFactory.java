/*
 * Supplies a ManualCredentialManager by passing an ILock from the injected provider to
 * RoomModule's provideManualCredentialManager; AdvanceOptionRepository_Factory consumes it.
 */
package com.zenritec.di;

import com.zenritec.data.ble.ManualCredentialManager;
import com.zalvanix.napcoilocksdk.ILock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideManualCredentialManagerFactory implements Factory<ManualCredentialManager> {
  private final Provider<ILock> iLockProvider;

  public RoomModule_ProvideManualCredentialManagerFactory(Provider<ILock> iLockProvider) {
    this.iLockProvider = iLockProvider;
  }

  @Override
  public ManualCredentialManager get() {
    return provideManualCredentialManager(iLockProvider.get());
  }

  /**
   * Static creation point that wraps the given ILock provider in a new factory; nothing is
   * resolved until get() is called.
   */
  public static RoomModule_ProvideManualCredentialManagerFactory create(
      Provider<ILock> iLockProvider) {
    return new RoomModule_ProvideManualCredentialManagerFactory(iLockProvider);
  }

  public static ManualCredentialManager provideManualCredentialManager(ILock iLock) {
    // A null manager from the module throws here, so AdvanceOptionRepository never receives null.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideManualCredentialManager(iLock));
  }
}

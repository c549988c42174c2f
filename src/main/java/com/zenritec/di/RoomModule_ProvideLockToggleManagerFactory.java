/*
 * Supplies a ToggleManager by passing the ILock from the injected provider to RoomModule's
 * provideLockToggleManager; it follows the same pattern as the other factories built from an
 * ILock.
 */
package com.zenritec.di;

import com.zenritec.data.ble.ToggleManager;
import com.zalvanix.napcoilocksdk.ILock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideLockToggleManagerFactory implements Factory<ToggleManager> {
  private final Provider<ILock> iLockProvider;

  public RoomModule_ProvideLockToggleManagerFactory(Provider<ILock> iLockProvider) {
    this.iLockProvider = iLockProvider;
  }

  @Override
  public ToggleManager get() {
    // The ILock is fetched on each get(), so reuse of the lock object depends on how its provider
    // is bound.
    return provideLockToggleManager(iLockProvider.get());
  }

  public static RoomModule_ProvideLockToggleManagerFactory create(Provider<ILock> iLockProvider) {
    return new RoomModule_ProvideLockToggleManagerFactory(iLockProvider);
  }

  public static ToggleManager provideLockToggleManager(ILock iLock) {
    // Rejects a null result from the module method with an exception.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideLockToggleManager(iLock));
  }
}

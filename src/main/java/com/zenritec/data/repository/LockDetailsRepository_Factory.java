/*
 * Supplies LockDetailsRepository objects to a Dagger component. get() takes a ManualUnlockManager
 * from the stored provider and passes it to newInstance, which calls the constructor, so every
 * get() builds a new repository.
 */
package com.zenritec.data.repository;

import com.zenritec.data.ble.ManualUnlockManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockDetailsRepository_Factory implements Factory<LockDetailsRepository> {
  private final Provider<ManualUnlockManager> manualUnlockManagerProvider;

  public LockDetailsRepository_Factory(Provider<ManualUnlockManager> manualUnlockManagerProvider) {
    this.manualUnlockManagerProvider = manualUnlockManagerProvider;
  }

  @Override
  public LockDetailsRepository get() {
    // The provider is queried again on each call, so whether repositories share one
    // ManualUnlockManager is decided by how that provider is bound, not here.
    return newInstance(manualUnlockManagerProvider.get());
  }

  public static LockDetailsRepository_Factory create(
      Provider<ManualUnlockManager> manualUnlockManagerProvider) {
    return new LockDetailsRepository_Factory(manualUnlockManagerProvider);
  }

  public static LockDetailsRepository newInstance(ManualUnlockManager manualUnlockManager) {
    return new LockDetailsRepository(manualUnlockManager);
  }
}

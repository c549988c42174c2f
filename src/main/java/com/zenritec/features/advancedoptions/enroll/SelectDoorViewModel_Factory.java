/*
 * Builds SelectDoorViewModel objects for Dagger. The constructor and create only store the two
 * providers, so nothing is resolved yet. Each get() call then pulls an AutoUnlockManager and a
 * LockDatabaseRepository from them and passes both to newInstance, which calls the view model's
 * constructor.
 */
package com.zenritec.features.advancedoptions.enroll;

import com.zenritec.data.ble.AutoUnlockManager;
import com.zenritec.data.repository.LockDatabaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectDoorViewModel_Factory implements Factory<SelectDoorViewModel> {
  private final Provider<AutoUnlockManager> autoUnlockManagerProvider;

  private final Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider;

  public SelectDoorViewModel_Factory(Provider<AutoUnlockManager> autoUnlockManagerProvider,
      Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider) {
    this.autoUnlockManagerProvider = autoUnlockManagerProvider;
    this.lockDatabaseRepositoryProvider = lockDatabaseRepositoryProvider;
  }

  @Override
  public SelectDoorViewModel get() {
    // The providers are asked on every call rather than once at construction, so whether two view
    // models share a manager or repository depends on how those providers are scoped.
    return newInstance(autoUnlockManagerProvider.get(), lockDatabaseRepositoryProvider.get());
  }

  public static SelectDoorViewModel_Factory create(
      Provider<AutoUnlockManager> autoUnlockManagerProvider,
      Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider) {
    return new SelectDoorViewModel_Factory(autoUnlockManagerProvider, lockDatabaseRepositoryProvider);
  }

  /**
   * Static so a caller that already holds both dependencies can build the view model without any
   * providers; the argument order must match the constructor.
   */
  public static SelectDoorViewModel newInstance(AutoUnlockManager autoUnlockManager,
      LockDatabaseRepository lockDatabaseRepository) {
    return new SelectDoorViewModel(autoUnlockManager, lockDatabaseRepository);
  }
}

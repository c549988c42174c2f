/*
 * Builds LockToggleViewModel objects for Dagger from two providers, one for LockDatabaseRepository
 * and one for LockTogglePageRepository. create and the constructor only store the providers. Each
 * get() resolves both repositories and passes them to newInstance, which calls the view model's
 * constructor.
 */
package com.zenritec.features.lock.toggle;

import com.zenritec.data.repository.LockDatabaseRepository;
import com.zenritec.data.repository.LockTogglePageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockToggleViewModel_Factory implements Factory<LockToggleViewModel> {
  private final Provider<LockDatabaseRepository> databaseRepositoryProvider;

  private final Provider<LockTogglePageRepository> lockTogglePageRepositoryProvider;

  public LockToggleViewModel_Factory(Provider<LockDatabaseRepository> databaseRepositoryProvider,
      Provider<LockTogglePageRepository> lockTogglePageRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.lockTogglePageRepositoryProvider = lockTogglePageRepositoryProvider;
  }

  @Override
  public LockToggleViewModel get() {
    // Both providers are asked on every call, in database-then-page order, so instance sharing
    // depends on each provider's own scope.
    return newInstance(databaseRepositoryProvider.get(), lockTogglePageRepositoryProvider.get());
  }

  public static LockToggleViewModel_Factory create(
      Provider<LockDatabaseRepository> databaseRepositoryProvider,
      Provider<LockTogglePageRepository> lockTogglePageRepositoryProvider) {
    return new LockToggleViewModel_Factory(databaseRepositoryProvider, lockTogglePageRepositoryProvider);
  }

  /**
   * Static so code holding both repositories can build the view model directly; the database
   * repository comes first, matching the constructor.
   */
  public static LockToggleViewModel newInstance(LockDatabaseRepository databaseRepository,
      LockTogglePageRepository lockTogglePageRepository) {
    return new LockToggleViewModel(databaseRepository, lockTogglePageRepository);
  }
}

/*
 * Builds LockDetailsViewModel objects for Dagger from a LockDatabaseRepository provider and a
 * LockDetailsRepository provider. create and the constructor just store them. Each get() resolves
 * both repositories and hands them to newInstance, which calls the view model's constructor.
 */
package com.zenritec.features.lock.unlock;

import com.zenritec.data.repository.LockDatabaseRepository;
import com.zenritec.data.repository.LockDetailsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockDetailsViewModel_Factory implements Factory<LockDetailsViewModel> {
  private final Provider<LockDatabaseRepository> databaseRepositoryProvider;

  private final Provider<LockDetailsRepository> lockDetailsRepositoryProvider;

  public LockDetailsViewModel_Factory(Provider<LockDatabaseRepository> databaseRepositoryProvider,
      Provider<LockDetailsRepository> lockDetailsRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.lockDetailsRepositoryProvider = lockDetailsRepositoryProvider;
  }

  @Override
  public LockDetailsViewModel get() {
    // Providers are queried per call, database repository first, so whether repositories are
    // shared follows each provider's scope.
    return newInstance(databaseRepositoryProvider.get(), lockDetailsRepositoryProvider.get());
  }

  public static LockDetailsViewModel_Factory create(
      Provider<LockDatabaseRepository> databaseRepositoryProvider,
      Provider<LockDetailsRepository> lockDetailsRepositoryProvider) {
    return new LockDetailsViewModel_Factory(databaseRepositoryProvider, lockDetailsRepositoryProvider);
  }

  /**
   * Static so callers that already have both repositories can skip the providers; the argument
   * order matches the constructor, database repository first.
   */
  public static LockDetailsViewModel newInstance(LockDatabaseRepository databaseRepository,
      LockDetailsRepository lockDetailsRepository) {
    return new LockDetailsViewModel(databaseRepository, lockDetailsRepository);
  }
}

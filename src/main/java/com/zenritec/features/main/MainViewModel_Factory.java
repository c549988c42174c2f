/*
 * Builds MainViewModel objects from a LockDatabaseRepository and a LockDetailsRepository. create
 * stores the two providers, get resolves both of them, and newInstance calls the MainViewModel
 * constructor, so the model can also be built directly from repositories already in hand.
 */
package com.zenritec.features.main;

import com.zenritec.data.repository.LockDatabaseRepository;
import com.zenritec.data.repository.LockDetailsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider;

  private final Provider<LockDetailsRepository> lockDetailsRepositoryProvider;

  public MainViewModel_Factory(
      Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider,
      Provider<LockDetailsRepository> lockDetailsRepositoryProvider) {
    this.lockDatabaseRepositoryProvider = lockDatabaseRepositoryProvider;
    this.lockDetailsRepositoryProvider = lockDetailsRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments go in constructor order, database repository first and details repository second;
    // the two types differ, so swapping them would fail to compile.
    return newInstance(lockDatabaseRepositoryProvider.get(), lockDetailsRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider,
      Provider<LockDetailsRepository> lockDetailsRepositoryProvider) {
    return new MainViewModel_Factory(lockDatabaseRepositoryProvider, lockDetailsRepositoryProvider);
  }

  public static MainViewModel newInstance(LockDatabaseRepository lockDatabaseRepository,
      LockDetailsRepository lockDetailsRepository) {
    // Each call builds a new MainViewModel, although the repositories passed in may be shared,
    // depending on how their providers are scoped.
    return new MainViewModel(lockDatabaseRepository, lockDetailsRepository);
  }
}

/*
 * Builds AdvanceOptionRepository from three dependencies: a ManualCredentialManager, a
 * LockDetailsRepository and a LockDatabaseRepository. The constructor only stores their providers.
 * Each get() resolves all three and passes them to newInstance, which calls the repository
 * constructor. Unlike the RoomModule factories, it does no null check, because the repository
 * comes from a constructor call rather than from a module method.
 */
package com.zenritec.features.advancedoptions;

import com.zenritec.data.ble.ManualCredentialManager;
import com.zenritec.data.repository.LockDatabaseRepository;
import com.zenritec.data.repository.LockDetailsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvanceOptionRepository_Factory implements Factory<AdvanceOptionRepository> {
  /**
   * Named lockCredentialManager but typed ManualCredentialManager; it fills the repository's first
   * constructor parameter.
   */
  private final Provider<ManualCredentialManager> lockCredentialManagerProvider;

  private final Provider<LockDetailsRepository> lockDetailsRepositoryProvider;

  private final Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider;

  public AdvanceOptionRepository_Factory(
      Provider<ManualCredentialManager> lockCredentialManagerProvider,
      Provider<LockDetailsRepository> lockDetailsRepositoryProvider,
      Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider) {
    this.lockCredentialManagerProvider = lockCredentialManagerProvider;
    this.lockDetailsRepositoryProvider = lockDetailsRepositoryProvider;
    this.lockDatabaseRepositoryProvider = lockDatabaseRepositoryProvider;
  }

  @Override
  public AdvanceOptionRepository get() {
    // Arguments are resolved left to right in constructor-parameter order, so any side effects of
    // the credential manager's provider happen before the two repositories are resolved.
    return newInstance(lockCredentialManagerProvider.get(), lockDetailsRepositoryProvider.get(), lockDatabaseRepositoryProvider.get());
  }

  public static AdvanceOptionRepository_Factory create(
      Provider<ManualCredentialManager> lockCredentialManagerProvider,
      Provider<LockDetailsRepository> lockDetailsRepositoryProvider,
      Provider<LockDatabaseRepository> lockDatabaseRepositoryProvider) {
    return new AdvanceOptionRepository_Factory(lockCredentialManagerProvider, lockDetailsRepositoryProvider, lockDatabaseRepositoryProvider);
  }

  /**
   * Direct construction path with already-resolved dependencies; the argument order must match
   * AdvanceOptionRepository's constructor.
   */
  public static AdvanceOptionRepository newInstance(
      ManualCredentialManager lockCredentialManager, LockDetailsRepository lockDetailsRepository,
      LockDatabaseRepository lockDatabaseRepository) {
    return new AdvanceOptionRepository(lockCredentialManager, lockDetailsRepository, lockDatabaseRepository);
  }
}

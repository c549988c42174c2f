/*
 * Supplies LockDatabaseRepository objects to a Dagger component. get() asks lockDaoProvider for a
 * LockDao on every call and passes it to newInstance, which runs the constructor, so each get()
 * returns a new repository.
 */
package com.zenritec.data.repository;

import com.zenritec.data.local.LockDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockDatabaseRepository_Factory implements Factory<LockDatabaseRepository> {
  private final Provider<LockDao> lockDaoProvider;

  public LockDatabaseRepository_Factory(Provider<LockDao> lockDaoProvider) {
    this.lockDaoProvider = lockDaoProvider;
  }

  @Override
  public LockDatabaseRepository get() {
    return newInstance(lockDaoProvider.get());
  }

  /**
   * Static entry point that wraps a provider in a factory; newInstance below builds a repository
   * directly from a LockDao the caller already holds.
   */
  public static LockDatabaseRepository_Factory create(Provider<LockDao> lockDaoProvider) {
    return new LockDatabaseRepository_Factory(lockDaoProvider);
  }

  public static LockDatabaseRepository newInstance(LockDao lockDao) {
    return new LockDatabaseRepository(lockDao);
  }
}

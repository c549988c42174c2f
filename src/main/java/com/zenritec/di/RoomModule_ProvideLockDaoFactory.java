/*
 * Supplies the LockDao by having RoomModule derive it from a LockDatabase, which get() obtains
 * from the injected provider.
 */
package com.zenritec.di;

import com.zenritec.data.local.LockDao;
import com.zenritec.data.local.LockDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideLockDaoFactory implements Factory<LockDao> {
  private final Provider<LockDatabase> lockDatabaseProvider;

  public RoomModule_ProvideLockDaoFactory(Provider<LockDatabase> lockDatabaseProvider) {
    this.lockDatabaseProvider = lockDatabaseProvider;
  }

  @Override
  public LockDao get() {
    // The provider is read only when get() runs, not in the constructor, so building this factory
    // does not build the database.
    return provideLockDao(lockDatabaseProvider.get());
  }

  public static RoomModule_ProvideLockDaoFactory create(Provider<LockDatabase> lockDatabaseProvider) {
    return new RoomModule_ProvideLockDaoFactory(lockDatabaseProvider);
  }

  public static LockDao provideLockDao(LockDatabase lockDatabase) {
    // A null DAO from the module triggers an exception here instead of surfacing later in a
    // repository.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideLockDao(lockDatabase));
  }
}

/*
 * Supplies the LockDatabase that RoomModule builds from an application Context; get() resolves the
 * Context from its provider and delegates.
 */
package com.zenritec.di;

import android.content.Context;

import com.zenritec.data.local.LockDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideLockDatabaseFactory implements Factory<LockDatabase> {
  private final Provider<Context> appContextProvider;

  public RoomModule_ProvideLockDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LockDatabase get() {
    return provideLockDatabase(appContextProvider.get());
  }

  public static RoomModule_ProvideLockDatabaseFactory create(Provider<Context> appContextProvider) {
    return new RoomModule_ProvideLockDatabaseFactory(appContextProvider);
  }

  /**
   * Static entry point lets code that already holds a Context build the database without going
   * through a Provider.
   */
  public static LockDatabase provideLockDatabase(Context appContext) {
    // A null database from the module raises an exception here, before
    // RoomModule_ProvideLockDaoFactory asks it for a DAO.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideLockDatabase(appContext));
  }
}

/*
 * Supplies the ILock from RoomModule; with no dependencies to hold, one shared factory object
 * serves every caller of create().
 */
package com.zenritec.di;

import com.zalvanix.napcoilocksdk.ILock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomModule_ProvideILockFactory implements Factory<ILock> {
  @Override
  public ILock get() {
    return provideILock();
  }

  public static RoomModule_ProvideILockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ILock provideILock() {
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideILock());
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, so the shared factory
   * is built lazily and exactly once.
   */
  private static final class InstanceHolder {
    private static final RoomModule_ProvideILockFactory INSTANCE = new RoomModule_ProvideILockFactory();
  }
}

/*
 * Supplies an ILockManager through LockSDKModule.provideILockManager, feeding it an application
 * Context and a LockScanner taken from two providers. Unlike ILockManager_Factory, which calls the
 * constructor itself, this route leaves construction to the module method. The module and both
 * providers are fixed at construction; get resolves both providers every time it runs.
 */
package com.zalvanix.napcoilocksdk.di;

import android.content.Context;

import com.zalvanix.napcoilocksdk.ILockManager;
import com.zalvanix.napcoilocksdk.lockscanner.LockScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockSDKModule_ProvideILockManagerFactory implements Factory<ILockManager> {
  private final LockSDKModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<LockScanner> lockScannerProvider;

  public LockSDKModule_ProvideILockManagerFactory(LockSDKModule module,
      Provider<Context> appContextProvider, Provider<LockScanner> lockScannerProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.lockScannerProvider = lockScannerProvider;
  }

  @Override
  public ILockManager get() {
    return provideILockManager(module, appContextProvider.get(), lockScannerProvider.get());
  }

  public static LockSDKModule_ProvideILockManagerFactory create(LockSDKModule module,
      Provider<Context> appContextProvider, Provider<LockScanner> lockScannerProvider) {
    return new LockSDKModule_ProvideILockManagerFactory(module, appContextProvider, lockScannerProvider);
  }

  public static ILockManager provideILockManager(LockSDKModule instance, Context appContext,
      LockScanner lockScanner) {
    // The result is null-checked, so a module method that returns null causes a
    // NullPointerException here rather than an unusable manager.
    return Preconditions.checkNotNullFromProvides(instance.provideILockManager(appContext, lockScanner));
  }
}

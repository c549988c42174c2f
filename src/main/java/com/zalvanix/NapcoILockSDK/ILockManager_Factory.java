/*
 * Builds ILockManager objects from a Context and a LockScanner. create stores the two providers,
 * get resolves both providers and passes the results on, and newInstance calls the ILockManager
 * constructor, so callers that already hold both objects can skip the providers.
 */
package com.zalvanix.napcoilocksdk;

import android.content.Context;

import com.zalvanix.napcoilocksdk.lockscanner.LockScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ILockManager_Factory implements Factory<ILockManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LockScanner> lockScannerProvider;

  public ILockManager_Factory(Provider<Context> contextProvider,
      Provider<LockScanner> lockScannerProvider) {
    this.contextProvider = contextProvider;
    this.lockScannerProvider = lockScannerProvider;
  }

  @Override
  public ILockManager get() {
    // Both providers are resolved again on each call, so whether a Context or LockScanner is
    // shared depends on how those providers are scoped.
    return newInstance(contextProvider.get(), lockScannerProvider.get());
  }

  public static ILockManager_Factory create(Provider<Context> contextProvider,
      Provider<LockScanner> lockScannerProvider) {
    return new ILockManager_Factory(contextProvider, lockScannerProvider);
  }

  public static ILockManager newInstance(Context context, LockScanner lockScanner) {
    return new ILockManager(context, lockScanner);
  }
}

/*
 * Builds KeypadViewModel objects for Dagger from a single LockKeypadRepository provider, which
 * create only stores. Each get() asks the provider for a repository and hands it to newInstance,
 * which calls the constructor.
 */
package com.zenritec.features.keypad;

import com.zenritec.data.repository.LockKeypadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeypadViewModel_Factory implements Factory<KeypadViewModel> {
  private final Provider<LockKeypadRepository> lockKeypadRepositoryProvider;

  public KeypadViewModel_Factory(Provider<LockKeypadRepository> lockKeypadRepositoryProvider) {
    this.lockKeypadRepositoryProvider = lockKeypadRepositoryProvider;
  }

  @Override
  public KeypadViewModel get() {
    // The provider is queried per call, so repository sharing between view models follows the
    // provider's scope.
    return newInstance(lockKeypadRepositoryProvider.get());
  }

  public static KeypadViewModel_Factory create(
      Provider<LockKeypadRepository> lockKeypadRepositoryProvider) {
    return new KeypadViewModel_Factory(lockKeypadRepositoryProvider);
  }

  public static KeypadViewModel newInstance(LockKeypadRepository lockKeypadRepository) {
    return new KeypadViewModel(lockKeypadRepository);
  }
}

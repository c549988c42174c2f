/*
 * Supplies LockTogglePageRepository objects to a Dagger component. get() asks
 * toggleManagerProvider for a ToggleManager on each call and passes it to newInstance, which calls
 * the constructor, producing a new repository every time.
 */
package com.zenritec.data.repository;

import com.zenritec.data.ble.ToggleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockTogglePageRepository_Factory implements Factory<LockTogglePageRepository> {
  private final Provider<ToggleManager> toggleManagerProvider;

  public LockTogglePageRepository_Factory(Provider<ToggleManager> toggleManagerProvider) {
    this.toggleManagerProvider = toggleManagerProvider;
  }

  @Override
  public LockTogglePageRepository get() {
    // Each call fetches from the provider again, so sharing of the ToggleManager depends on that
    // provider's binding.
    return newInstance(toggleManagerProvider.get());
  }

  public static LockTogglePageRepository_Factory create(
      Provider<ToggleManager> toggleManagerProvider) {
    return new LockTogglePageRepository_Factory(toggleManagerProvider);
  }

  public static LockTogglePageRepository newInstance(ToggleManager toggleManager) {
    return new LockTogglePageRepository(toggleManager);
  }
}

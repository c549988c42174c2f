/*
 * Builds AdvanceOptionViewModel from an AdvanceOptionRepository resolved through its provider.
 * AdvanceOptionViewModel_HiltModules binds the result into Hilt's ViewModel map.
 */
package com.zenritec.features.advancedoptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvanceOptionViewModel_Factory implements Factory<AdvanceOptionViewModel> {
  private final Provider<AdvanceOptionRepository> advanceOptionRepositoryProvider;

  public AdvanceOptionViewModel_Factory(
      Provider<AdvanceOptionRepository> advanceOptionRepositoryProvider) {
    this.advanceOptionRepositoryProvider = advanceOptionRepositoryProvider;
  }

  @Override
  public AdvanceOptionViewModel get() {
    // Resolving the repository here runs AdvanceOptionRepository_Factory.get() when that factory
    // backs the provider, so every ViewModel built this way receives whatever repository the
    // provider yields.
    return newInstance(advanceOptionRepositoryProvider.get());
  }

  public static AdvanceOptionViewModel_Factory create(
      Provider<AdvanceOptionRepository> advanceOptionRepositoryProvider) {
    return new AdvanceOptionViewModel_Factory(advanceOptionRepositoryProvider);
  }

  /**
   * Calls the ViewModel constructor directly with a repository the caller has already built.
   */
  public static AdvanceOptionViewModel newInstance(
      AdvanceOptionRepository advanceOptionRepository) {
    return new AdvanceOptionViewModel(advanceOptionRepository);
  }
}

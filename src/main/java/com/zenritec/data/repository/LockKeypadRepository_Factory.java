/*
 * Supplies LockKeypadRepository objects to a Dagger component. get() pulls an
 * AdvanceOptionRepository from manualCredRepoProvider and hands it to newInstance, which runs the
 * constructor, so each call yields a new repository.
 */
package com.zenritec.data.repository;

import com.zenritec.features.advancedoptions.AdvanceOptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockKeypadRepository_Factory implements Factory<LockKeypadRepository> {
  private final Provider<AdvanceOptionRepository> manualCredRepoProvider;

  public LockKeypadRepository_Factory(
      Provider<AdvanceOptionRepository> manualCredRepoProvider) {
    this.manualCredRepoProvider = manualCredRepoProvider;
  }

  @Override
  public LockKeypadRepository get() {
    return newInstance(manualCredRepoProvider.get());
  }

  public static LockKeypadRepository_Factory create(
      Provider<AdvanceOptionRepository> manualCredRepoProvider) {
    return new LockKeypadRepository_Factory(manualCredRepoProvider);
  }

  /**
   * Lets a caller that already has an AdvanceOptionRepository build the repository without going
   * through a provider.
   */
  public static LockKeypadRepository newInstance(AdvanceOptionRepository manualCredRepo) {
    return new LockKeypadRepository(manualCredRepo);
  }
}

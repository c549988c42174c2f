/*
 * Exposes KeyModule's class-name key as a Factory of String, shared through a lazily created
 * single instance.
 */
package com.zenritec.features.advancedoptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdvanceOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdvanceOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The key is a constant, so the null check passes on every call; it applies the same rule used
    // for every provided value.
    return Preconditions.checkNotNullFromProvides(AdvanceOptionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AdvanceOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdvanceOptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

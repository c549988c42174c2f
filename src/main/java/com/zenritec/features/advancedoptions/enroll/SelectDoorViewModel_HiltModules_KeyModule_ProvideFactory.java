/*
 * Supplies KeyModule's name string to Dagger through one shared factory object. create returns the
 * holder's instance, and get and provide both return KeyModule.provide() after a non-null check.
 */
package com.zenritec.features.advancedoptions.enroll;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectDoorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SelectDoorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SelectDoorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder means INSTANCE is built only when create first loads this class, by JVM
   * class initialization rules.
   */
  private static final class InstanceHolder {
    private static final SelectDoorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectDoorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

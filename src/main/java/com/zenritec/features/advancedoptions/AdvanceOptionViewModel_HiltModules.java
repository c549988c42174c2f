/*
 * Registers AdvanceOptionViewModel with Hilt's ViewModel lookup through two modules: KeyModule
 * adds the class-name key to the key set, and BindsModule maps that same key to the ViewModel.
 */
package com.zenritec.features.advancedoptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdvanceOptionViewModel_HiltModules {
  private AdvanceOptionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string must match the StringKey in BindsModule exactly; a mismatch leaves the key
      // without a matching ViewModel binding.
      return "com.zenritec.features.advancedoptions.AdvanceOptionViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenritec.features.advancedoptions.AdvanceOptionViewModel")
    public abstract ViewModel binds(AdvanceOptionViewModel vm);
  }
}

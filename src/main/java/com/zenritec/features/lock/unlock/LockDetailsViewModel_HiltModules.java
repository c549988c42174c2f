/*
 * Registers LockDetailsViewModel with Hilt's view model lookup. BindsModule maps the instance into
 * a ViewModel map under the class's full name, and KeyModule contributes that same name to a key
 * set.
 */
package com.zenritec.features.lock.unlock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LockDetailsViewModel_HiltModules {
  private LockDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must equal the string that KeyModule.provide returns, since both entries name
     * the same view model.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenritec.features.lock.unlock.LockDetailsViewModel")
    public abstract ViewModel binds(LockDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zenritec.features.lock.unlock.LockDetailsViewModel";
    }
  }
}

/*
 * Application base class that creates the Dagger singleton component and injects the application
 * into it. componentManager holds an ApplicationComponentManager whose supplier builds the
 * component, passing this application to ApplicationContextModule. onCreate calls
 * hiltInternalInject before Application.onCreate, so a subclass that calls super.onCreate() first
 * sees its injected fields set in the rest of its onCreate. The injected flag allows injection to
 * happen only once.
 */
package com.zenritec;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of ILockCa4kApplication in the shape Hilt's Gradle plugin would generate: it owns the
 * singleton component and injects the application before its own onCreate runs.
 */
public abstract class Hilt_ILockCa4kApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before injection runs, so repeated calls to hiltInternalInject inject only once.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // ApplicationContextModule wraps this application so the component's bindings can receive it
      // as their context.
      return DaggerILockCa4kApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ILockCa4kApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection has to happen before super.onCreate, because code following it in a subclass's
    // onCreate relies on injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((ILockCa4kApplication_GeneratedInjector) generatedComponent()).injectILockCa4kApplication(UnsafeCasts.<ILockCa4kApplication>unsafeCast(this));
    }
  }
}

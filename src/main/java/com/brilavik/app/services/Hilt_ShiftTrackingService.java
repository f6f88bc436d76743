/*
 * Injects the service's dependencies when onCreate runs, through a component manager created once
 * per instance. componentManager uses double-checked locking on a volatile field so that
 * concurrent callers share one manager. inject asks that manager for the component, casts it to
 * the injector interface and calls it at most once, guarded by the injected flag. A subclass that
 * overrides onCreate must call super, as CallSuper marks, before its injected fields can be used.
 */
package com.brilavik.app.services;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of ShiftTrackingService in the shape Hilt generates: injects the service in onCreate.
 */
public abstract class Hilt_ShiftTrackingService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ShiftTrackingService_GeneratedInjector) this.generatedComponent()).injectShiftTrackingService(UnsafeCasts.<ShiftTrackingService>unsafeCast(this));
    }
  }
}

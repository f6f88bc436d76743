package com.brilavik.app.services;

/**
 * A component implementing this fills ShiftTrackingService's injected members.
 */
public interface ShiftTrackingService_GeneratedInjector {
  /**
   * Injects the dependencies of {@link ShiftTrackingService}.
   */
  void injectShiftTrackingService(ShiftTrackingService shiftTrackingService);
}

package com.brilavik.app;

/**
 * Hilt-сгенерированный инъектор для BrilaVikApp.
 */
public interface BrilaVikApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the app's fields come from singleton bindings.
   */
  void injectBrilaVikApp(BrilaVikApp brilaVikApp);
}

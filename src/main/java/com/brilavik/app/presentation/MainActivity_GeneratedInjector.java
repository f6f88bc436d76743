/*
 * Declares the hook Hilt calls to inject fields into MainActivity.
 */
package com.brilavik.app.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

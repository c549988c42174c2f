/*
 * Single-method interface through which a MainActivity instance is handed over for injection.
 */
package com.zenritec.features.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

package com.zenritec.features.advancedoptions

import androidx.compose.runtime.DisposableEffectResult

public class AdvancedOptionsScreenDisposable(
  private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
  private val observer: androidx.lifecycle.LifecycleEventObserver,
) : DisposableEffectResult {
  public override fun dispose() {
      // Runs when the effect leaves composition or restarts, so the observer never outlives it.
      lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

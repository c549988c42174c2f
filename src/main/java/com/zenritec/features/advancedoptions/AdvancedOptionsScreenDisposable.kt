/*
 * Compose effect cleanup that removes the given lifecycle observer from its owner when the effect
 * is disposed.
 */
package com.zenritec.features.advancedoptions

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AdvancedOptionsScreenDisposable(
  private val lifecycleOwner: LifecycleOwner,
  private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
  override fun dispose() {
      lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

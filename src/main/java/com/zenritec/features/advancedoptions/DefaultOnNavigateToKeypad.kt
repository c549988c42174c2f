/*
 * A navigate-to-keypad callback whose invoke does nothing when called.
 */
package com.zenritec.features.advancedoptions

private class DefaultOnNavigateToKeypad() : Function0<Unit> {
  override fun invoke() {
  }
}

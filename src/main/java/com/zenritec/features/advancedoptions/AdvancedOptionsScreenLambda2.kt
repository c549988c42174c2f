package com.zenritec.features.advancedoptions

private class AdvancedOptionsScreenLambda2() : Function0<Unit> {
  /**
   * Invoking this has no effect, and it holds no state.
   */
  override fun invoke() {
  }
}

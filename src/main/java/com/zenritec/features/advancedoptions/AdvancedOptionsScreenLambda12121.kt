package com.zenritec.features.advancedoptions

private class AdvancedOptionsScreenLambda12121(
  private val byMacEntryDelegate: androidx.compose.runtime.MutableState<kotlin.Boolean>,
) : Function1<Boolean, Unit> {
  override fun invoke(it: Boolean) {
    // Writes the toggle straight into Compose state, which recomposes whatever reads it.
    byMacEntryDelegate.value = it
  }
}

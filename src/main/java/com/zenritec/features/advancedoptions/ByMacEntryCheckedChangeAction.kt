/*
 * Checkbox callback that writes the checked value into the byMacEntry state.
 */
package com.zenritec.features.advancedoptions

import androidx.compose.runtime.MutableState

private class ByMacEntryCheckedChangeAction(
  private val byMacEntry: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
  override fun invoke(checked: Boolean) {
    byMacEntry.value = checked
  }
}

/*
 * Click handler that opens the manual credential dialog when MAC entry is switched on. Otherwise
 * it runs the select-door navigation callback.
 */
package com.zenritec.features.advancedoptions

import androidx.compose.runtime.MutableState

private class AddMaintenanceCredentialClickAction(
  private val onClickOpenSelectDoorScreen: () -> Unit,
  private val byMacEntry: MutableState<Boolean>,
  private val showManualCredentialDialog: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    if (byMacEntry.value) {
                showManualCredentialDialog.value = true
            } else {
                onClickOpenSelectDoorScreen()
            }
  }
}

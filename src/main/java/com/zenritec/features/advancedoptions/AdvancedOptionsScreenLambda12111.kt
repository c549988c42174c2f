package com.zenritec.features.advancedoptions

private class AdvancedOptionsScreenLambda12111(
  private val onClickOpenSelectDoorScreen: () -> Unit,
  private val byMacEntryDelegate: androidx.compose.runtime.MutableState<kotlin.Boolean>,
  private val showManualCredentialDialogDelegate: androidx.compose.runtime.MutableState<kotlin.Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    // With entry by MAC enabled, the credential dialog opens instead of the door selection screen;
    // exactly one of them happens per call.
    if (byMacEntryDelegate.value) {
                showManualCredentialDialogDelegate.value = true
            } else {
                onClickOpenSelectDoorScreen()
            }
  }
}

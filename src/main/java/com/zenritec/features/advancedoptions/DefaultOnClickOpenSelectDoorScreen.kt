/*
 * A select-door callback whose invoke does nothing when called.
 */
package com.zenritec.features.advancedoptions

private class DefaultOnClickOpenSelectDoorScreen() : Function0<Unit> {
  override fun invoke() {
  }
}

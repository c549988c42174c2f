/*
 * Holds the composable a navigation destination renders, which always shows the keypad screen and
 * ignores the back stack entry it receives.
 */
package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zenritec.features.keypad.KeypadScreen

object KeypadDestination {
  internal val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    KeypadScreen()
  }
}

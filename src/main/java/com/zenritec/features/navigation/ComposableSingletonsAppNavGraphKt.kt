package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zenritec.features.keypad.KeypadScreen

/**
 * Destination content that always shows the keypad and ignores the back stack entry.
 */
object ComposableSingletonsAppNavGraphKt {
  internal val `lambda-1`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    KeypadScreen()
  }
}

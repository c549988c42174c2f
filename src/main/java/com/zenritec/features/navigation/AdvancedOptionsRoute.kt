/*
 * Turns the advanced options screen into a navigation destination with three exits: back, a select
 * door screen stacked on top, and the keypad.
 */
package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenritec.features.advancedoptions.AdvancedOptionsScreen

internal class AdvancedOptionsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        // The select door screen is pushed on top, so popping it returns here.
        AdvancedOptionsScreen(
            onBackClick = { navController.popBackStack() },
            onClickOpenSelectDoorScreen = {
                navController.navigate(
                    Screen.SelectDoor.route
                )
            },
            onNavigateToKeypad = {
                navController.navigate(Screen.Keypad.route) {
                    // Inclusive popping removes AdvancedOptions itself, so back from Keypad skips
                    // it and lands on the entry below.
                    popUpTo(Screen.AdvancedOptions.route) { inclusive = true }
                }
            }
        )
    }
}

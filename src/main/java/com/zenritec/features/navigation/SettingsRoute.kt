/*
 * Turns the settings screen into a navigation destination linking to the scanner, per-lock door
 * settings and advanced options. Each target is pushed on top of settings, so back returns here.
 */
package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenritec.features.settings.SettingsScreen

internal class SettingsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        SettingsScreen(
            navigateUp = { navController.popBackStack() },
            navigateToScanner = { navController.navigate(Screen.QRScanner.route) },
            onLockClick = { lockId: Long ->
                navController.navigate(Screen.DoorSettings.createRoute(lockId))
            },
            navigateAdvancedOptions = { navController.navigate(Screen.AdvancedOptions.route) }
        )
    }
}

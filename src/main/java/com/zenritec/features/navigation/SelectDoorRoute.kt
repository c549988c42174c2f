/*
 * Turns the select door screen into a navigation destination where picking a door simply pops back
 * to the previous screen.
 */
package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenritec.features.advancedoptions.enroll.SelectDoorScreen

internal class SelectDoorRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        // Both callbacks pop the back stack, and the chosen door id is not used.
        val navigateUp: () -> Unit = { navController.popBackStack() }
        SelectDoorScreen(
            navigateUp = navigateUp,
            onDoorSelected = { doorId ->
                navigateUp()
            }
        )
    }
}

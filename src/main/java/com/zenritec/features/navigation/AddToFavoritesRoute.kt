/*
 * Turns the favorites screen into a navigation destination whose close action pops the back stack,
 * returning to the screen that opened it.
 */
package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenritec.features.favorite.AddToFavoritesScreen

internal class AddToFavoritesRoute (
    private val navController: NavHostController
) {
    /**
     * The back stack entry is not read here.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        AddToFavoritesScreen(
            onClose = { navController.popBackStack() }
        )
    }
}

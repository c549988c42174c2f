/*
 * Turns the QR scanner into a navigation destination that passes the scanned lock data to the
 * import flow. The view model is supplied from outside rather than created here.
 */
package com.zenritec.features.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenritec.features.importcredential.ImportDoorLockViewModel
import com.zenritec.features.qrcode.QRScannerScreen

internal class QRScannerRoute(
    private val navController: NavHostController,
    private val importDoorLockViewModel: ImportDoorLockViewModel
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        QRScannerScreen(
            navigateUp = { navController.popBackStack() },
            onQRCodeDetected = { lockDataList ->
                importDoorLockViewModel.setImportedLockList(lockDataList)
                navController.navigate(Screen.ImportDoors.route)
            }
        )
    }
}

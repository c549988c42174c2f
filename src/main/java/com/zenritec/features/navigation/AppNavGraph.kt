/*
 * Sets up the navigation graph and the link-import flow that feeds it. A LaunchedEffect takes each
 * Uri from deepLinks, resets the flow to null, and parses it. Single- and multi-lock links go
 * straight to openImport; file links first fetch the credentials while a loading dialog shows, and
 * invalid links set importMessage. openImport stores the locks in the shared
 * ImportDoorLockViewModel and opens either ImportDoors or the PIN screen, which reads the same
 * view model. importMessage drives an "Import failed" dialog drawn over the graph.
 */
package com.zenritec.features.navigation

import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.zalvanix.napcoilocksdk.LockData
import com.zenritec.features.importcredential.ImportDoorLockViewModel
import com.zenritec.features.importcredential.ImportDoorsScreen
import com.zenritec.features.importcredential.PinVerificationScreen
import com.zenritec.features.lock.toggle.LockToggleScreen
import com.zenritec.features.lock.unlock.LockDetailsScreen
import com.zenritec.features.locksettings.ColorPickerScreen
import com.zenritec.features.locksettings.DoorSettingsScreen
import com.zenritec.features.main.FileImportLoadingDialog
import com.zenritec.features.main.HomeScreen
import com.zenritec.features.main.MainViewModel
import com.zenritec.util.DeepLinkParser
import com.zenritec.util.FileImportHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

/**
 * The app's screens, Home first. [deepLinks] carries the Uri of a VIEW intent; each one is taken
 * once and ends in ImportDoors (through the PIN check when the link has a key), or in a message.
 */
@Composable
fun AppNavGraph(deepLinks: MutableStateFlow<Uri?>) {
    val navController = rememberNavController()
    // Shared by the scanner, the PIN check and ImportDoors, so it lives as long as the activity.
    val importDoorLockViewModel: ImportDoorLockViewModel = viewModel()
    var fileImportLoading by remember { mutableStateOf(false) }
    var importMessage by remember { mutableStateOf<String?>(null) }

    // A null or empty list stops here with a message and navigates nowhere. Otherwise the list is
    // stored before navigating, so the next screen reads it at once. A key, when present, is
    // stored too and routes through the PIN screen first.
    fun openImport(locks: List<LockData>?, key: String?) {
        if (locks.isNullOrEmpty()) {
            importMessage = "No doors were found to import."
            return
        }
        importDoorLockViewModel.setImportedLockList(locks)
        if (key.isNullOrEmpty()) {
            navController.navigate(Screen.ImportDoors.route)
        } else {
            importDoorLockViewModel.setImportKey(key)
            navController.navigate(Screen.PinVerification.route)
        }
    }

    LaunchedEffect(Unit) {
        // The StateFlow is reset to null on each delivery, which filterNotNull skips. That keeps
        // the same Uri from being handled again, and because a StateFlow ignores a value equal to
        // its current one, it also lets an identical later link arrive as a new value.
        deepLinks.filterNotNull().collect { uri ->
            deepLinks.value = null
            when (val result = DeepLinkParser.parse(uri)) {
                is DeepLinkParser.DeepLinkResult.SingleLockImport -> openImport(listOf(result.lock), null)
                is DeepLinkParser.DeepLinkResult.MultiLockImport -> openImport(result.data.locks, result.data.key)
                is DeepLinkParser.DeepLinkResult.FileImport -> {
                    // The loading dialog is shown before the fetch and hidden on both outcomes, so
                    // a failed fetch never leaves it on screen.
                    fileImportLoading = true
                    val fetched = FileImportHelper.fetchAndParseCredentials(result.data.fileUrl, result.data.baseUrl)
                    // Back on the main thread, which navigation needs.
                    withContext(Dispatchers.Main) {
                        fileImportLoading = false
                        if (fetched == null) {
                            importMessage = "The credential file could not be loaded."
                        } else {
                            openImport(fetched.locks, result.data.key)
                        }
                    }
                }
                DeepLinkParser.DeepLinkResult.Invalid -> importMessage = "This link is not a valid door import."
            }
        }
    }

    // Every route except the lock and colour routes reads no arguments; the lock detail, door
    // settings and colour picker routes read typed arguments from their entry.
    NavHost(navController = navController, startDestination = Screen.Home.route) {
        composable(Screen.Home.route) {
            HomeScreen(
                onSettingsClick = { navController.navigate(Screen.Settings.route) },
                onLockClick = { id -> navController.navigate(Screen.LockDetail.createRoute(id)) },
                onAddToFavoritesClick = { navController.navigate(Screen.AddToFavorites.route) }
            )
        }
        composable(Screen.AddToFavorites.route) { with(AddToFavoritesRoute(navController)) { invoke(it) } }
        composable(Screen.Settings.route) { with(SettingsRoute(navController)) { invoke(it) } }
        composable(Screen.AdvancedOptions.route) { with(AdvancedOptionsRoute(navController)) { invoke(it) } }
        composable(Screen.SelectDoor.route) { with(SelectDoorRoute(navController)) { invoke(it) } }
        composable(Screen.QRScanner.route) { with(QRScannerRoute(navController, importDoorLockViewModel)) { invoke(it) } }
        composable(Screen.Keypad.route, content = KeypadDestination.content)
        // Both buttons clear the shared list before leaving. Close returns one step; Import pops
        // back to Home and keeps Home on the stack.
        composable(Screen.ImportDoors.route) {
            val lockDataList by importDoorLockViewModel.importedLockList.collectAsState()
            ImportDoorsScreen(
                lockDataList = lockDataList,
                onCloseClick = {
                    importDoorLockViewModel.clearLockDataList()
                    navController.popBackStack()
                },
                onImportClick = {
                    importDoorLockViewModel.clearLockDataList()
                    navController.popBackStack(Screen.Home.route, inclusive = false)
                }
            )
        }
        // A wrong PIN keeps the user here, since PinVerificationScreen calls onVerified only when
        // verifyPin returns true. Cancel clears the stored list like Close does.
        composable(Screen.PinVerification.route) {
            PinVerificationScreen(
                verifyPin = { pin -> importDoorLockViewModel.verifyPin(pin) },
                onVerified = {
                    navController.navigate(Screen.ImportDoors.route) {
                        // Removes the PIN screen from the stack, so Back from ImportDoors does not
                        // return to it.
                        popUpTo(Screen.PinVerification.route, PopUpToInclusive)
                    }
                },
                onCancel = {
                    importDoorLockViewModel.clearLockDataList()
                    navController.popBackStack()
                }
            )
        }
        // A missing argument falls back to id 0. The lock's toggle flag chooses between the toggle
        // screen and the unlock screen.
        composable(
            Screen.LockDetail.route,
            arguments = listOf(navArgument("lockId") { type = NavType.LongType })
        ) { entry ->
            val lockId = entry.arguments?.getLong("lockId") ?: 0L
            val mainViewModel: MainViewModel = hiltViewModel()
            // remember(lockId) keeps the same flow across recompositions and builds a new one only
            // for another id. The initial null draws nothing until the lock is loaded.
            val lock by remember(lockId) { mainViewModel.getLockById(lockId) }.collectAsState(initial = null)
            lock?.let { if (it.enableToggleMode) LockToggleScreen(it) else LockDetailsScreen(it) }
        }
        composable(
            Screen.DoorSettings.route,
            arguments = listOf(navArgument("lockId") { type = NavType.LongType })
        ) { entry ->
            val lockId = entry.arguments?.getLong("lockId") ?: 0L
            DoorSettingsScreen(
                lockId = lockId,
                onBackClick = { navController.popBackStack() },
                onHomeClick = { navController.popBackStack(Screen.Home.route, inclusive = false) },
                onSaveChanges = {},
                onDelete = { navController.popBackStack() },
                onColorClick = { color -> navController.navigate(Screen.ColorPicker.createRoute(lockId, color)) },
                savedStateHandle = entry.savedStateHandle
            )
        }
        // The current colour is rebuilt by putting "#" in front of the route argument. A missing
        // argument yields "#" alone, which matches no swatch unless ColorConstants.LOCK_COLORS
        // holds that exact string.
        composable(
            Screen.ColorPicker.route,
            arguments = listOf(
                navArgument("lockId") { type = NavType.LongType },
                navArgument("currentColor") { type = NavType.StringType }
            )
        ) { entry ->
            ColorPickerScreen(
                currentColor = "#" + (entry.arguments?.getString("currentColor") ?: ""),
                onColorSelected = { color -> navController.returnSelectedColor(color) },
                navigateUp = { navController.popBackStack() }
            )
        }
    }

    // Drawn after the NavHost, so the loading and error dialogs sit above whichever screen is
    // current.
    if (fileImportLoading) FileImportLoadingDialog()
    importMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { importMessage = null },
            confirmButton = { TextButton(onClick = { importMessage = null }) { Text("OK") } },
            title = { Text("Import failed") },
            text = { Text(message) }
        )
    }
}

/** Hands the picked colour to Door settings, which reads "selected_color" from its own entry. */
private fun NavHostController.returnSelectedColor(color: String) {
    // The value is written to the previous entry before popping, because after popBackStack that
    // entry becomes the current one and previousBackStackEntry would point elsewhere.
    previousBackStackEntry?.savedStateHandle?.set("selected_color", color)
    popBackStack()
}

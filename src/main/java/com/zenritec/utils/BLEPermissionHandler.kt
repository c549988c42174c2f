package com.zenritec.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat

object PermissionChecker {
    /**
     * Android 12 and later scan and connect with their own Bluetooth permissions; location is
     * asked for on every release because scan results can reveal it.
     */
    val bluetoothPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    fun hasBluetoothPermissions(context: Context): Boolean = bluetoothPermissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

class BLEPermissionHandler(
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    fun requestPermissions() {
        launcher.launch(PermissionChecker.bluetoothPermissions)
    }
}

/**
 * Requests the Bluetooth and location permissions; a grant of every one is reported as granted,
 * anything else (a refusal or a dismissed request) as denied.
 */
@Composable
fun rememberBLEPermissionHandler(
    onPermissionsGranted: () -> Unit,
    onPermissionsDenied: () -> Unit
): BLEPermissionHandler {
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (results.isNotEmpty() && results.values.all { it }) onPermissionsGranted() else onPermissionsDenied()
    }
    return remember(launcher) { BLEPermissionHandler(launcher) }
}

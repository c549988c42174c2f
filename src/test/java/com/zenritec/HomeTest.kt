/*
 * Drives the launched MainActivity under Robolectric to check how Home lays out stored locks, and
 * to check the Bluetooth permission dialog shown when permissions are missing. Locks are written
 * straight into the app's Room database before launch. The empty Compose rule then attaches to
 * whatever activity ActivityScenario starts.
 */
package com.zenritec

import android.Manifest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun homeListsFavouritesBeforeAllLocks() {
        // Without this grant the activity shows the permission dialog instead, as the second test
        // checks.
        grantBluetoothPermissions()
        storeLocks(
            LockEntity(credentialName = "Front", broadcastId = "L1", badgeNo = "", credentialType = 0, isFavorite = true),
            LockEntity(credentialName = "Back", broadcastId = "L2", badgeNo = "", credentialType = 0)
        )
        ActivityScenario.launch(MainActivity::class.java).use {
            // Back is only in the all-locks list, so waiting for it shows the database rows have
            // reached the screen. Labels number the rows from 1 in list order.
            compose.awaitText("2.Back")
            // Front shows twice, as a favourite and in all locks; the two lists come from two queries.
            compose.awaitText("1.Front", count = 2)
            compose.onNodeWithText("iLock for Northwind").assertIsDisplayed()
            // Favourites come before the add button, all locks after it.
            val addTop = compose.onNodeWithContentDescriptionTop("Add to favorites")
            // Both comparisons use top y values in root bounds. topOfText takes the first matching
            // node, which is the favourite copy of Front.
            assert(compose.topOfText("1.Front") < addTop)
            assert(compose.topOfText("2.Back") > addTop)
        }
    }

    @Test
    fun permissionDialogSettingsRequestsBluetoothPermissions() {
        // No permissions are granted in this test, so the dialog appears at launch.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Bluetooth Permissions Required").assertIsDisplayed()
            compose.onNodeWithText("Settings").performClick()
            compose.waitForIdle()
            // Robolectric records the permission request instead of showing a system prompt. The
            // check covers the last request made and the order of its permissions.
            scenario.onActivity { activity ->
                val requested = shadowOf(activity).lastRequestedPermission
                assertEquals(
                    listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION),
                    requested.requestedPermissions.toList()
                )
            }
        }
    }
}

/*
 * Adds a maintenance credential end to end: through Settings, Advanced Options and the door picker
 * to a SimulatedLock. It then checks the dialogs, what the lock recorded and what was stored. Two
 * locks advertise: GARAGE7, whose password the tests know, and KETTLE as a second scan result.
 * pickDoor picks GARAGE7, renames it and submits the given password.
 */
package com.zenritec

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenritec.features.main.MainActivity
import com.zenritec.stubs.SimulatedLock
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class EnrollmentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var lock: SimulatedLock

    @Before
    fun setUp() {
        grantBluetoothPermissions()
        enableBluetooth()
        // Different names, addresses, signal strengths and credentials keep the two scan results
        // apart; both advertise before any activity starts.
        lock = SimulatedLock(name = "GARAGE7", address = "11:22:33:44:55:66", rssi = -48, credential = credentialOf("opensesame"))
        lock.advertise()
        SimulatedLock(name = "KETTLE", address = "11:22:33:44:55:77", rssi = -80, credential = credentialOf("x")).advertise()
    }

    private fun pickDoor(password: String) {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Advanced Options").performClick()
        compose.onNodeWithText("Add Maintenance Credential").performClick()
        // Checks that the other advertised lock is listed too before the target is picked.
        compose.onNodeWithText("KETTLE").assertIsDisplayed()
        compose.onNodeWithText("GARAGE7").performClick()
        // Lets the password form appear before anything is typed into it.
        compose.waitForIdle()
        // Cleared first so the typed name replaces whatever the field already holds.
        compose.onNodeWithText("Name").performTextClearance()
        compose.onNodeWithText("Name").performTextInput("Garage")
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Submit").performClick()
        compose.waitForIdle()
    }

    @Test
    fun pickingTheLockWithItsPasswordStoresTheDoor() {
        ActivityScenario.launch(MainActivity::class.java).use {
            pickDoor("opensesame")
            compose.onNodeWithText("Credential Added").assertIsDisplayed()
            compose.onNodeWithText("OK").performClick()
            // The lock itself must have received the new name, not only the local store.
            assertEquals("Garage", lock.enrolledName)
            val stored = compose.awaitStored { it.isNotEmpty() }.single()
            assertEquals("Garage" to "GARAGE7", stored.credentialName to stored.broadcastId)
            // The stored badge number must equal base64Of applied to the same credential the lock
            // was built with.
            assertEquals(base64Of(credentialOf("opensesame")), stored.badgeNo)
        }
    }

    @Test
    fun aWrongPasswordEndsInTheErrorDialog() {
        ActivityScenario.launch(MainActivity::class.java).use {
            pickDoor("guess")
            compose.onNodeWithText("Reason: Wrong password").assertIsDisplayed()
            // A wrong password must leave storage empty.
            assertEquals(emptyList<Any>(), storedLocks())
        }
    }

    @Test
    fun aSilentLockEndsInTheTimeoutDialog() {
        lock.silent = true
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Advanced Options").performClick()
            compose.onNodeWithText("Add Maintenance Credential").performClick()
            compose.onNodeWithText("GARAGE7").performClick()
            // Sixteen simulated seconds are expected to outlast the enrollment timeout, so the
            // timeout dialog should already be showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
            compose.onNodeWithText("The enrollment process timed out.").assertIsDisplayed()
        }
    }
}

/*
 * Exercises the hidden maintenance-credential screen against a SimulatedLock advertising as
 * SERVICE1. A MAC address and credential typed by hand connect to it, and keypad presses reach the
 * lock as bytes. Before each test, setUp grants permissions, turns Bluetooth on and starts
 * advertising. openManualEntry walks through Settings, Advanced Options and a toggle to reach the
 * entry form.
 */
package com.zenritec

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.isToggleable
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
class KeypadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var lock: SimulatedLock

    @Before
    fun setUp() {
        grantBluetoothPermissions()
        enableBluetooth()
        // The lock accepts only credentialOf("1234"), the password padded to 20 bytes.
        lock = SimulatedLock(name = "SERVICE1", address = "C0:FF:EE:00:00:42", credential = credentialOf("1234"))
        lock.advertise()
    }

    private fun openManualEntry() {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Advanced Options").performClick()
        // onNode needs exactly one match, so the screen has a single toggleable node here; turning
        // it on reveals Add Maintenance Credential.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Add Maintenance Credential").performClick()
    }

    @Test
    fun macEntryConnectsThenKeysReachTheLock() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openManualEntry()
            // The address is typed lower-case and without colons, yet the connect still reaches
            // C0:FF:EE:00:00:42.
            compose.onNodeWithText("MAC Address").performTextInput("c0ffee000042")
            compose.onNodeWithText("Credential").performTextInput("1234")
            compose.onNodeWithText("Connect").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Unlocked").assertIsDisplayed()

            listOf("1", "2", "3").forEach { compose.onNodeWithText(it).performClick() }
            // The long press on AL adds two bytes after the digits, as the assertion below lists.
            compose.onNodeWithText("AL").performTouchInput { longClick() }
            compose.waitForIdle()
            // Idling the main looper for 200 ms lets work posted with a delay run before the
            // received bytes are read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Digits arrive as their own values, 1 to 3, in the order pressed.
            assertEquals(listOf<Byte>(1, 2, 3, 0x0C, 0x8C.toByte()), lock.keysReceived)
        }
    }

    @Test
    fun aWrongCredentialGivesTheErrorDialogAndAnEmptyMacIsNotSent() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openManualEntry()
            compose.onNodeWithText("Credential").performTextInput("9999")
            // With the MAC field empty, Connect is disabled, so no connection is tried without an
            // address.
            compose.onNodeWithText("Connect").assertIsNotEnabled()
            // The colon-separated form is accepted as well.
            compose.onNodeWithText("MAC Address").performTextInput("C0:FF:EE:00:00:42")
            compose.onNodeWithText("Connect").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Details: Wrong credential").assertIsDisplayed()
            // Exactly one refusal is counted, so the wrong credential was sent once.
            assertEquals(1, lock.credentialsRefused)
        }
    }
}

package com.zenritec

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenritec.data.local.LockEntity
import com.zenritec.features.main.MainActivity
import com.zenritec.stubs.SimulatedLock
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ToggleTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val secret = credentialOf("passage")

    @Before
    fun setUp() {
        grantBluetoothPermissions()
        enableBluetooth()
        storeLocks(LockEntity(credentialName = "Lobby", broadcastId = "LOBBY1", badgeNo = base64Of(secret), credentialType = 0, enableToggleMode = true))
    }

    @Test
    fun unlockThenLockSwitchesPassageMode() {
        val lock = SimulatedLock(name = "LOBBY1", address = "AA:BB:CC:DD:EE:10", credential = secret, toggleOperation = true)
        lock.advertise()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("1.Lobby").performClick()
            compose.awaitText("Unlock").performClick()
            compose.waitForIdle()
            assertTrue(lock.passageMode)
            compose.onNodeWithText("Unlocked").assertIsDisplayed()

            compose.onNodeWithText("Lock").performClick()
            compose.waitForIdle()
            assertFalse(lock.passageMode)
            compose.onNodeWithText("Locked").assertIsDisplayed()
        }
    }

    @Test
    fun aLockNotInToggleOperationGivesTheErrorDialog() {
        val lock = SimulatedLock(name = "LOBBY1", address = "AA:BB:CC:DD:EE:11", credential = secret, toggleOperation = false)
        lock.advertise()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("1.Lobby").performClick()
            compose.awaitText("Unlock").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Something went wrong. Please try again.").assertIsDisplayed()
            assertFalse(lock.passageMode)
        }
    }
}

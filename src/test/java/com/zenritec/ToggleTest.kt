/*
 * Checks passage mode on a stored lock with enableToggleMode set. Unlock switches a simulated
 * LOBBY1 into passage mode and Lock switches it back. A lock not in toggle operation ends in the
 * generic error dialog instead. Before each test, setUp starts a decoy advertising as LOBBY and
 * stores the Lobby row, whose badgeNo is the Base64 of the shared secret.
 */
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
import org.junit.Assert.assertEquals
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

    /**
     * The decoy, the real lock and the stored badgeNo all use these same 20 bytes, so only the
     * name tells the locks apart.
     */
    private val secret = credentialOf("passage")
    private lateinit var decoy: SimulatedLock

    @Before
    fun setUp() {
        grantBluetoothPermissions()
        enableBluetooth()
        // Seen before LOBBY1; its name is only a part of LOBBY1's, so it is not that lock.
        decoy = SimulatedLock(name = "LOBBY", address = "AA:BB:CC:DD:EE:0F", credential = secret, toggleOperation = true)
        decoy.advertise()
        storeLocks(LockEntity(credentialName = "Lobby", broadcastId = "LOBBY1", badgeNo = base64Of(secret), credentialType = 0, enableToggleMode = true))
    }

    @Test
    fun unlockThenLockSwitchesPassageMode() {
        // Created but not yet advertising. It appears only after Unlock has started the scan,
        // later than the decoy.
        val lock = SimulatedLock(name = "LOBBY1", address = "AA:BB:CC:DD:EE:10", credential = secret, toggleOperation = true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("1.Lobby").performClick()
            compose.awaitText("Unlock").performClick()
            compose.waitForIdle()
            lock.advertise()
            compose.waitForIdle()
            assertTrue(lock.passageMode)
            // The decoy neither accepted nor refused a credential, so none was sent to it.
            assertEquals(0, decoy.credentialsAccepted + decoy.credentialsRefused)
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
        // Unlike in the first test, this lock advertises before launch.
        lock.advertise()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("1.Lobby").performClick()
            compose.awaitText("Unlock").performClick()
            compose.waitForIdle()
            // Even with the right credential, a lock not in toggle operation gives this generic
            // message and stays out of passage mode.
            compose.onNodeWithText("Something went wrong. Please try again.").assertIsDisplayed()
            assertFalse(lock.passageMode)
        }
    }
}

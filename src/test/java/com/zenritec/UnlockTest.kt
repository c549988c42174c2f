/*
 * Tests unlocking from a lock's screen against SimulatedLock devices. It covers right and wrong
 * credentials, status stored back to Room, the Home message after returning, RSSI gating with
 * Cancel, AutoUnlockManager driven directly, and Bluetooth turned off. Before each test, setUp
 * advertises LOCK01 with the secret at RSSI -55. openLock stores a Front row for that lock with a
 * chosen badgeNo, opens its screen and hands the scenario to the test body.
 */
package com.zenritec

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvanix.napcoilocksdk.ILock
import com.zenritec.data.ble.AutoUnlockManager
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
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UnlockTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Stored rows carry these bytes as base64Of(secret) in badgeNo, and the simulated locks refuse
     * any other bytes.
     */
    private val secret = credentialOf("front-door")
    private lateinit var lock: SimulatedLock

    @Before
    fun setUp() {
        grantBluetoothPermissions()
        enableBluetooth()
        lock = SimulatedLock(name = "LOCK01", address = "AA:BB:CC:DD:EE:01", rssi = -55, credential = secret)
        lock.advertise()
    }

    private fun openLock(badgeNo: String, scenarioBlock: (ActivityScenario<MainActivity>) -> Unit) {
        storeLocks(LockEntity(credentialName = "Front", broadcastId = "LOCK01", badgeNo = badgeNo, credentialType = 0))
        ActivityScenario.launch(MainActivity::class.java).use {
            // Rows come from Room on other threads, so the label is awaited before it is clicked.
            compose.awaitText("1.Front").performClick()
            compose.awaitText("Unlock")
            scenarioBlock(it)
        }
    }

    /** After one lock is unlocked, the next lock's screen starts from "Unlock", whether its lock refuses or opens. */
    @Test
    fun unlockOpensTheLockStoresItsStatusAndHomeSaysSoThenTheNextLockStartsAfresh() {
        val back = SimulatedLock(name = "LOCK02", address = "AA:BB:CC:DD:EE:02", credential = secret)
        val decoy = SimulatedLock(name = "LOCK0", address = "AA:BB:CC:DD:EE:00", credential = secret)
        // Shed points at the same LOCK02 as Back but with wrong bytes, so only the credential sent
        // differs between them.
        storeLocks(
            LockEntity(credentialName = "Front", broadcastId = "LOCK01", badgeNo = base64Of(secret), credentialType = 0),
            LockEntity(credentialName = "Back", broadcastId = "LOCK02", badgeNo = base64Of(secret), credentialType = 0),
            LockEntity(credentialName = "Shed", broadcastId = "LOCK02", badgeNo = base64Of(credentialOf("wrong")), credentialType = 0)
        )
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.awaitText("1.Front").performClick()
            compose.awaitText("Unlock").performClick()
            compose.onNodeWithText("Unlocked").assertIsDisplayed()
            assertTrue(lock.unlocked)
            // The row is polled until batteryHealth is no longer 0, because the status is written
            // back on Room's threads. The lock reports 87 and firmware 1AC.
            val stored = compose.awaitStored { it.first().batteryHealth != 0 }.first()
            assertEquals(87, stored.batteryHealth)
            assertEquals("1AC", stored.firmwareVersion)
            // Going back returns to Home, which then names the lock that was unlocked.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.awaitText("Front unlocked").assertIsDisplayed()

            // Shed is third because the rows are listed in insertion order.
            compose.awaitText("3.Shed").performClick()
            compose.awaitText("Unlock").performClick()
            compose.waitForIdle()
            // Seen first while the scan runs; its name is only a part of LOCK02's, so it is not that lock.
            decoy.advertise()
            back.advertise()
            compose.waitForIdle()
            // The decoy got no credential, and LOCK02 refused Shed's wrong one once. The screen
            // returns to Unlock instead of keeping Front's earlier success.
            assertEquals(0, decoy.credentialsAccepted + decoy.credentialsRefused)
            assertEquals(1, back.credentialsRefused)
            compose.onNodeWithText("Unlock").assertIsDisplayed()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

            // Back uses the same lock as Shed but with the right bytes, so it opens.
            compose.awaitText("2.Back").performClick()
            compose.awaitText("Unlock").performClick()
            compose.onNodeWithText("Unlocked").assertIsDisplayed()
            assertTrue(back.unlocked)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.awaitText("Back unlocked").assertIsDisplayed()
        }
    }

    @Test
    fun aWrongBadgeLeavesTheLockLocked() = openLock(base64Of(credentialOf("wrong"))) {
        compose.onNodeWithText("Unlock").performClick()
        compose.waitForIdle()
        assertFalse(lock.unlocked)
        assertEquals(1, lock.credentialsRefused)
        compose.onNodeWithText("Unlock").assertIsDisplayed()
    }

    @Test
    fun aLockOutOfRangeShowsItsRssiAndCancelStopsTheScan() {
        val far = SimulatedLock(name = "LOCK02", address = "AA:BB:CC:DD:EE:02", rssi = -70, credential = secret)
        far.advertise()
        // Unlock-when-near is on with a threshold of -50, so the lock at -70 is too weak. The
        // screen shows its RSSI and waits instead of connecting.
        storeLocks(LockEntity(credentialName = "Far", broadcastId = "LOCK02", badgeNo = base64Of(secret), credentialType = 0,
            isEnableUnlockWhenNear = true, rssiThreshold = -50))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("1.Far").performClick()
            compose.awaitText("Unlock").performClick()
            compose.onNodeWithText("-70 dB").assertIsDisplayed()
            compose.onNodeWithText("Cancel").performClick()
            compose.waitForIdle()
            // After Cancel, the shadow scanner has no active scan left.
            assertTrue(shadowOf(bluetoothScanner()).activeScans.isEmpty())
            assertFalse(far.unlocked)
            compose.onNodeWithText("Unlock").assertIsDisplayed()
        }
    }

    /** AutoUnlockManager, as the Hilt graph builds it: a manual match connects once, and its auto list unlocks. */
    @Test
    fun aManualMatchConnectsOnceAndTheAutoListUnlocks() {
        // Bit 58 plus 7. The stored badgeNo is this number in decimal, and the lock holds
        // credentialOfBadge's eight-byte, low-first layout of it.
        val badge = (1L shl 58) + 7
        val near = SimulatedLock(name = "AUTO1", address = "AA:BB:CC:DD:EE:03", credential = credentialOfBadge(badge))
        near.advertise()
        val entity = LockEntity(credentialName = "Auto", broadcastId = "AUTO1", badgeNo = badge.toString(), credentialType = 0)
        // Constructed directly with an ILock. Idling the main looper then runs the scan and
        // connect callbacks.
        val manual = AutoUnlockManager(ILock())
        manual.startManualUnlockProcess(listOf(entity))
        shadowOf(Looper.getMainLooper()).idle()
        // The manual start connects, sends the credential once and sets isUnlocked to true.
        assertEquals(true to 1, manual.isUnlocked.value to near.credentialsAccepted)
        manual.stopScanningAndDisconnect()

        // A second manager with a fresh ILock sends the credential again through the auto list,
        // which brings the lock's accepted count to 2.
        AutoUnlockManager(ILock()).startScanningForAutoConnect(listOf(entity))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, near.credentialsAccepted)
    }

    @Test
    fun withBluetoothOffTheDialogShows() = openLock(base64Of(secret)) {
        // Bluetooth is turned off after the screen has opened, so the check takes place when
        // Unlock is pressed.
        enableBluetooth(false)
        compose.onNodeWithText("Unlock").performClick()
        compose.onNodeWithText("Please enable Bluetooth to continue.").assertIsDisplayed()
        // No credential reaches the lock while Bluetooth is off.
        assertEquals(0, lock.credentialsAccepted)
    }
}

package com.zenritec

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UnlockTest {
    @get:Rule
    val compose = createEmptyComposeRule()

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
            compose.onNodeWithText("1.Front").performClick()
            scenarioBlock(it)
        }
    }

    @Test
    fun unlockOpensTheLockStoresItsStatusAndHomeSaysSo() = openLock(base64Of(secret)) { scenario ->
        compose.onNodeWithText("Unlock").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Unlocked").assertIsDisplayed()
        assertTrue(lock.unlocked)
        val stored = storedLocks().single()
        assertEquals(87, stored.batteryHealth)
        assertEquals("1AC", stored.firmwareVersion)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Front unlocked").assertIsDisplayed()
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
        storeLocks(LockEntity(credentialName = "Far", broadcastId = "LOCK02", badgeNo = base64Of(secret), credentialType = 0,
            isEnableUnlockWhenNear = true, rssiThreshold = -50))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("1.Far").performClick()
            compose.onNodeWithText("Unlock").performClick()
            compose.onNodeWithText("-70 dB").assertIsDisplayed()
            compose.onNodeWithText("Cancel").performClick()
            compose.waitForIdle()
            assertTrue(shadowOf(bluetoothScanner()).activeScans.isEmpty())
            assertFalse(far.unlocked)
            compose.onNodeWithText("Unlock").assertIsDisplayed()
        }
    }

    @Test
    fun withBluetoothOffTheDialogShows() = openLock(base64Of(secret)) {
        enableBluetooth(false)
        compose.onNodeWithText("Unlock").performClick()
        compose.onNodeWithText("Please enable Bluetooth to continue.").assertIsDisplayed()
        assertEquals(0, lock.credentialsAccepted)
    }
}

/*
 * Runs LockEnrollmentManager directly against a SimulatedLock through Robolectric's Bluetooth
 * shadows, with no UI. The listener records each callback as a string, so every test asserts on
 * the exact sequence of outcomes, including the stage log the manager reports. enroll connects
 * with the manager as the GATT callback, then idles the main looper so the queued callbacks run
 * before the test checks anything.
 */
package com.zenritec

import android.bluetooth.BluetoothGatt
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvanix.napcoilocksdk.utility.LockAttributesProtocol
import com.zenritec.data.ble.LockEnrollmentManager
import com.zenritec.data.local.LockEntity
import com.zenritec.stubs.SimulatedLock
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The stage machine's error and timeout paths, driven as SelectDoorViewModel drives it. */
@RunWith(AndroidJUnit4::class)
class EnrollmentManagerTest {
    /**
     * The listener appends to this in call order, so an exact-list assertion also proves that no
     * extra callback fired.
     */
    private val outcomes = mutableListOf<String>()
    private val listener = object : LockEnrollmentManager.Listener {
        // This is only recorded, and submit and cancel are never called, so a flow that reaches
        // the password step stops there.
        override fun onPasswordRequired(lock: LockEntity, submit: (String, String) -> Unit, cancel: () -> Unit) {
            outcomes += "password"
        }
        override fun onEnrollmentCompleted(lock: LockEntity) { outcomes += "completed" }
        override fun onEnrollmentFailed(reason: String, log: String) { outcomes += "failed: $reason | $log" }
        override fun onEnrollmentTimeout(log: String) { outcomes += "timeout | $log" }
    }
    private lateinit var lock: SimulatedLock

    @Before
    fun setUp() {
        enableBluetooth()
        lock = SimulatedLock(name = "GATE", address = "22:33:44:55:66:77", credential = credentialOf("pw"))
    }

    private fun enroll(): Pair<LockEnrollmentManager, BluetoothGatt> {
        val manager = LockEnrollmentManager(LockEntity(credentialName = "GATE", broadcastId = "GATE", badgeNo = "", credentialType = 0), listener)
        val gatt = lock.device.connectGatt(app, false, manager)
        shadowOf(Looper.getMainLooper()).idle()
        return manager to gatt
    }

    @Test
    fun aBusyLockFailsAfterItsStatus() {
        lock.busy = true
        enroll()
        // The log lists the stages reached before the lock's busy status ended the enrollment.
        assertEquals(listOf("failed: Lock is busy | Connected > ServiceDiscovered > TxTypeNotify0"), outcomes)
    }

    @Test
    fun anUnexpectedPacketFailsWithTheStagesPassed() {
        // A silent lock stops after service discovery, which gives a known stage at which to
        // inject a packet.
        lock.silent = true
        val (manager, gatt) = enroll()
        val txBuffer = gatt.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)
            .getCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER)
        // Delivered straight to the callback as if the lock had sent it, while the manager is
        // still waiting on a different step.
        manager.onCharacteristicChanged(gatt, txBuffer, byteArrayOf(0x30, 0x33, 0x37, 0x50))
        assertEquals(1, outcomes.size)
        assertEquals(true, outcomes[0].startsWith("failed: Unexpected packet on TX_BUFFER after ServiceDiscovered"))
        assertEquals(true, outcomes[0].endsWith("| Connected > ServiceDiscovered"))
    }

    @Test
    fun aGattErrorFails() {
        val (manager, gatt) = enroll()
        // Clears what the normal run recorded, so only the outcome of the forced disconnect is
        // checked.
        outcomes.clear()
        // The error status is sent with a disconnected state after the manager has reached
        // TxCtrlWrite1, as the expected log shows.
        manager.onConnectionStateChange(gatt, 133, BluetoothGatt.STATE_DISCONNECTED)
        assertEquals(listOf("failed: Connection error (status 133) | Connected > ServiceDiscovered > TxTypeNotify0 > TxBufferNotify0 > TxTypeNotify1 > TxBufferNotify1 > TxCtrlWrite1"), outcomes)
    }

    @Test
    fun aLockThatStopsAnsweringTimesOut() {
        lock.silent = true
        enroll()
        // Advances the looper clock by exactly the default timeout, which must be enough for the
        // manager's timer to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LockEnrollmentManager.DEFAULT_TIMEOUT_MILLIS))
        assertEquals(listOf("timeout | Connected > ServiceDiscovered"), outcomes)
    }
}

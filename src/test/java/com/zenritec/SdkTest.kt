package com.zenritec

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvanix.napcoilocksdk.Credential
import com.zalvanix.napcoilocksdk.ILock
import com.zalvanix.napcoilocksdk.ImportUtility
import com.zalvanix.napcoilocksdk.LockConstant
import com.zalvanix.napcoilocksdk.LockData
import com.zalvanix.napcoilocksdk.LockStatus
import com.zalvanix.napcoilocksdk.LockStatusCallback
import com.zalvanix.napcoilocksdk.data.network.LicenseManager
import com.zalvanix.napcoilocksdk.data.network.NetworkHelper
import com.zalvanix.napcoilocksdk.utility.LockAttributesProtocol
import com.zenritec.stubs.LicenseServerStandIn
import com.zenritec.stubs.SimulatedLock
import java.io.File
import java.io.FileNotFoundException
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The lock SDK's calls as a caller makes them; ILockSDK.init has run in the Application. */
@RunWith(AndroidJUnit4::class)
class SdkTest {
    /**
     * Turns each callback into a string in arrival order, so tests compare whole event sequences.
     * Status events are recorded by their LockStatus subclass name, such as Locked or Unlocked.
     */
    private class Recorder : LockStatusCallback {
        val events = mutableListOf<String>()
        override fun onLockStatusReceived(lockStatus: LockStatus) { events += lockStatus::class.simpleName!! }
        override fun onLockRSSIReceived(rssi: Int) { events += "rssi $rssi" }
        override fun onLockOpModeMismatch(msg: String) { events += "mismatch" }
        override fun onLockConnected(broadcastId: String) { events += "connected $broadcastId" }
        override fun onLockDisconnected(broadcastId: String) { events += "disconnected" }
    }

    @After
    fun tearDown() {
        // Cleared so a URL set in one test does not change where LicenseManager sends requests in
        // later tests.
        System.clearProperty(NetworkHelper.LICENSE_URL_PROPERTY)
    }

    private fun connectWithThreshold(threshold: Int): List<String> {
        enableBluetooth()
        val lock = SimulatedLock(name = "SDK1", address = "00:11:22:33:44:55", rssi = -60, credential = credentialOf("pw"))
        val recorder = Recorder()
        // connect is called before the lock advertises, so the scan is already running when the
        // advertisement appears.
        ILock("SDK1", threshold).connect(recorder)
        lock.advertise()
        shadowOf(Looper.getMainLooper()).idle()
        return recorder.events
    }

    @Test
    fun connectJoinsOnlyALockAtOrAboveTheThreshold() {
        // With RSSI -60, a threshold of -70 is met, so the lock reports its status and connects.
        // At -50, only the RSSI reading is delivered and no connection follows.
        assertEquals(listOf("rssi -60", "Locked", "connected SDK1"), connectWithThreshold(-70))
        assertEquals(listOf("rssi -60"), connectWithThreshold(-50))
    }

    @Test
    fun unlockSendsTheCredentialAndABusyLockIsDropped() {
        enableBluetooth()
        val lock = SimulatedLock(name = "SDK2", address = "00:11:22:33:44:56", credential = credentialOf("pw"))
        val recorder = Recorder()
        val iLock = ILock("SDK2")
        iLock.connect(recorder)
        lock.advertise()
        shadowOf(Looper.getMainLooper()).idle()
        // Credential.fromPassword("pw") matches the lock's credentialOf("pw"), so the lock opens
        // and the last callback is Unlocked.
        iLock.unlock(Credential.fromPassword("pw"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lock.unlocked)
        assertEquals("Unlocked", recorder.events.last())

        val busy = SimulatedLock(name = "SDK3", address = "00:11:22:33:44:57", credential = credentialOf("pw"), busy = true)
        val busyLock = ILock("SDK3")
        busyLock.connect(Recorder())
        busy.advertise()
        shadowOf(Looper.getMainLooper()).idle()
        // After the busy lock is seen and the looper idles, LockConstant.ILOCK is null, so no lock
        // is held as connected.
        assertNull(LockConstant.ILOCK)
    }

    @Test
    fun shortPacketsAreIgnored() {
        enableBluetooth()
        val lock = SimulatedLock(name = "SDK4", address = "00:11:22:33:44:58", credential = credentialOf("pw"), silent = true)
        val recorder = Recorder()
        ILock("SDK4").connect(recorder)
        lock.advertise()
        shadowOf(Looper.getMainLooper()).idle()
        // The last GATT client opened on this device is the SDK's connection. Its callback is
        // invoked directly to stand in for notifications from the lock.
        val gatt = shadowOf(lock.device).bluetoothGatts.last()
        val service = gatt.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)
        fun send(uuid: java.util.UUID, vararg bytes: Int) {
            val characteristic = service.getCharacteristic(uuid)
            val value = ByteArray(bytes.size) { bytes[it].toByte() }
            characteristic.value = value
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic, value)
        }
        // A two-byte type packet and a three-byte buffer packet both give no event. Only a
        // three-byte type followed by a four-byte buffer yields Unlocked.
        send(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE, 0x12, 0x01)
        send(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER, 0x30, 0x34, 0x37, 0x50)
        send(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE, 0x12, 0x01, 0x00)
        send(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER, 0x30, 0x34, 0x37)
        assertEquals(listOf("rssi -60"), recorder.events)
        // The same four bytes that were ignored after the two-byte type now produce Unlocked,
        // because the type packet before them was three bytes.
        send(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER, 0x30, 0x34, 0x37, 0x50)
        assertEquals(listOf("rssi -60", "Unlocked"), recorder.events)
    }

    @Test
    fun credentialFactories() {
        // Bit 58 plus 0x0102. credentialOfBadge lays out the eight bytes low first, so byte 0 is
        // 0x02, byte 1 is 0x01 and byte 7 is 0x04 from bit 58, with zeros up to 20.
        val badge = (1L shl 58) + 0x0102
        assertEquals(Credential.fromBase64password(base64Of(credentialOfBadge(badge))), Credential.fromBadge(badge.toString()))
        // fromBadge refuses these two strings instead of laying them out as a credential.
        assertThrows(IllegalArgumentException::class.java) { Credential.fromBadge("12345") }
        assertThrows(IllegalArgumentException::class.java) { Credential.fromBadge("-1") }
        // fromPassword pads to 20 bytes like credentialOf, so it equals the credential read from
        // the Base64 of those bytes.
        assertEquals(Credential.fromPassword("pw"), Credential.fromBase64password(base64Of(credentialOf("pw"))))
    }

    @Test
    fun decodeCredentialsReadsEachRecordAndRefusesBadBase64() {
        val records = lockRecord("Front", byteArrayOf(1, 2, 3, 4), 7) + lockRecord("Back", byteArrayOf(0x0A, 0x0B, 0x0C, 0x0D), 9)
        // Each LockData holds the name, the id in upper-case hex, and the slot as eight hex digits
        // (fill 7 gives 00000007). It also holds the 20 password bytes, re-encoded as Base64.
        val locks = ImportUtility.decodeCredentials(Base64.getEncoder().encodeToString(records))
        assertEquals(
            listOf(
                LockData("Front", "01020304", "00000007", Base64.getEncoder().encodeToString(ByteArray(20) { 7 })),
                LockData("Back", "0A0B0C0D", "00000009", Base64.getEncoder().encodeToString(ByteArray(20) { 9 }))
            ),
            locks
        )
        // Text that is not Base64 gives an empty list rather than an exception.
        assertEquals(emptyList<LockData>(), ImportUtility.decodeCredentials("not*base64!"))
    }

    @Test
    fun downloadFromTheRefusingServerGivesNoLicence() = runBlocking {
        LicenseServerStandIn().use { server ->
            System.setProperty(NetworkHelper.LICENSE_URL_PROPERTY, server.url)
            // Licence files live in the given directory as the client id plus .txt, as both tests'
            // file checks show.
            val manager = LicenseManager(app.filesDir, "device-1")
            assertNull(manager.download("app-1"))
            assertTrue(server.requests.single().contains("\"app_ID\":\"app-1\""))
            assertFalse(File(app.filesDir, "app-1.txt").exists())
        }
    }

    @Test
    fun aStoredLicenceIsJudgedByItsExpiry() {
        val manager = LicenseManager(app.filesDir, "device-1")
        File(app.filesDir, "old.txt").writeText(
            """{"iLockSDKLicenceResponse":{"clientID":"old","clientName":"Northwind","expiry":"2020-01-01T00:00:00.000Z"}}"""
        )
        // The stored expiry has passed, so the loaded licence is not valid. A missing file throws
        // FileNotFoundException rather than returning null.
        assertFalse(manager.loadLicense("old")!!.isValid())
        assertThrows(FileNotFoundException::class.java) { manager.loadLicense("missing") }
    }
}

/** One lock record of an import: length prefix, lock id, slot, 20 password bytes, 2 spare, name. */
fun lockRecord(name: String, lockId: ByteArray, fill: Int): ByteArray {
    // The body is the id (4 bytes), the slot 0,0,0,fill (4), the fill byte 20 times, two zero
    // bytes, then the name. For Front with fill 7 that is 4+4+20+2+5 = 35 bytes.
    val body = lockId + byteArrayOf(0, 0, 0, fill.toByte()) + ByteArray(20) { fill.toByte() } + ByteArray(2) + name.toByteArray()
    // The prefix is the body length in one byte, then a zero. toByte keeps only the length's low
    // eight bits.
    return byteArrayOf(body.size.toByte(), 0) + body
}

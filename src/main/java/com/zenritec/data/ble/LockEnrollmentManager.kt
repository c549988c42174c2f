/*
 * BLE enrollment driven entirely by Android's GATT callbacks, each one checked against the current
 * stage. Every step that succeeds goes through advance, which records the stage, restarts the
 * timeout and publishes the log. Writes are chained: the write callback for one characteristic
 * starts the next write, chosen by stage. Failure, unexpected packets, timeout, cancel and
 * completion all end in finish, which runs only once and closes the connection. The timeout
 * Runnable is posted on a main-looper Handler.
 */
package com.zenritec.data.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.zalvanix.napcoilocksdk.Credential
import com.zalvanix.napcoilocksdk.utility.AppLogger
import com.zalvanix.napcoilocksdk.utility.CommState
import com.zalvanix.napcoilocksdk.utility.DataType
import com.zalvanix.napcoilocksdk.utility.LockAttributesProtocol
import com.zenritec.data.ble.enrollment.PreviousStage
import com.zenritec.data.local.LockEntity
import java.util.UUID

/**
 * Enrolls a maintenance credential on a lock, as the GATT callback of its connection. The stages of
 * PreviousStage are walked in order, framed as ILockProtocolCallback frames them (type and
 * sequence on *_TYPE, 20-byte buffers, ACKs on *_CTRL), once notifications on TX_TYPE, TX_BUFFER
 * and RX_CTRL are enabled:
 * - round 0: the lock reports its status (LOCK_STATUS); a busy lock ends the enrollment;
 * - round 1: the lock sends its key (ENCRYPTION_KEY_DATA), the app acknowledges it, asks the user
 *   for the name and password, and writes the password (ASCII_PASSWORD, encrypted with the key);
 *   the lock answers on RX_CTRL with an ACK, or refuses the password;
 * - round 2: the lock reports that it is ready (LOCK_STATUS, LOCK_READY), the app acknowledges it
 *   and writes the credential's name as a COMMAND; that write completes the enrollment.
 * An unexpected packet or a GATT error fails the enrollment, and a lock that stops answering for
 * [timeoutMillis] times it out; both report the stages passed.
 */
@SuppressLint("MissingPermission")
class LockEnrollmentManager(
    private val lockData: LockEntity,
    private val listener: Listener,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
) : BluetoothGattCallback() {

    /**
     * Receives the outcome. onPasswordRequired hands over submit and cancel for the UI to call
     * later, and onLogUpdated does nothing unless overridden.
     */
    interface Listener {
        fun onPasswordRequired(lock: LockEntity, submit: (String, String) -> Unit, cancel: () -> Unit)
        fun onEnrollmentCompleted(lock: LockEntity)
        fun onEnrollmentFailed(reason: String, log: String)
        fun onEnrollmentTimeout(log: String)
        fun onLogUpdated(log: String) {}
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * On timeout, the log holds the stages passed so far, joined with " > ".
     */
    private val timeout = Runnable { finish { listener.onEnrollmentTimeout(log()) } }
    private val passed = mutableListOf<PreviousStage>()
    /**
     * The last stage reached. Every packet and every write callback is checked against it, and
     * anything that arrives out of order fails or is ignored.
     */
    private var stage = PreviousStage.WaitForConnection
    private var gatt: BluetoothGatt? = null
    private var finished = false
    /**
     * Sequence number taken from the lock's latest TX_TYPE packet and echoed in ACKs and in
     * RX_TYPE writes.
     */
    private var seq = 0
    private var encryptionKey: ByteArray? = null
    private var name = ""
    private var password = ""

    init {
        // The timer starts at construction, so it also covers a connection that never comes up.
        handler.postDelayed(timeout, timeoutMillis)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Any non-success status fails the enrollment, whatever newState is.
        if (status != BluetoothGatt.GATT_SUCCESS) return fail("Connection error (status $status)")
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                this.gatt = gatt
                advance(PreviousStage.Connected)
                gatt.discoverServices()
            }
            BluetoothProfile.STATE_DISCONNECTED -> fail("Lock disconnected")
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status != BluetoothGatt.GATT_SUCCESS) return fail("Service discovery failed (status $status)")
        // A lock without the data service fails here instead of failing later at the first lookup
        // of a characteristic.
        if (gatt.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA) == null) return fail("Lock service not found")
        advance(PreviousStage.ServiceDiscovered)
        // Notifications are enabled one at a time, because each descriptor write starts the next
        // one from onDescriptorWrite. The order is TX_TYPE, then TX_BUFFER, then RX_CTRL.
        enableNotification(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (status != BluetoothGatt.GATT_SUCCESS) return fail("Enabling notifications failed (status $status)")
        // The RX_CTRL descriptor ends the chain without advancing; the next step comes from the
        // lock's first TX_TYPE packet.
        when (descriptor.characteristic.uuid) {
            LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE -> enableNotification(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER)
            LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER -> enableNotification(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_CTRL)
        }
    }

    @Deprecated("Used natively in Android 12 and lower")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // On this older callback a null value becomes an empty array, which fails the length
        // checks as an unexpected packet.
        onPacket(characteristic.uuid, characteristic.value ?: byteArrayOf())
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        onPacket(characteristic.uuid, value)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        if (status != BluetoothGatt.GATT_SUCCESS) return fail("Write failed (status $status)")
        when (characteristic.uuid) {
            LockAttributesProtocol.CHARACTERISTIC_DATA_TX_CTRL -> onAckWritten()
            LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE -> onRxTypeWritten()
            LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER -> onRxBufferWritten()
        }
    }

    private fun onPacket(uuid: UUID, value: ByteArray) {
        when (uuid) {
            LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE -> {
                // Each stage allows exactly one data type on TX_TYPE and names the stage that
                // follows it. Round 0 starts after discovery, round 1 after the status buffer, and
                // round 2 after the lock accepts the password.
                val (expected, next) = when (stage) {
                    PreviousStage.ServiceDiscovered -> DataType.LOCK_STATUS to PreviousStage.TxTypeNotify0
                    PreviousStage.TxBufferNotify0 -> DataType.ENCRYPTION_KEY_DATA to PreviousStage.TxTypeNotify1
                    PreviousStage.RxCtrlNotify1 -> DataType.LOCK_STATUS to PreviousStage.TxTypeNotify2
                    else -> return unexpected("TX_TYPE", value)
                }
                // Byte 0 is the type, and bytes 1 and 2 are the sequence, low byte first. For
                // example, 34 12 gives seq 0x1234 = 4660.
                if (value.size < 3 || value[0] != expected) return unexpected("TX_TYPE", value)
                seq = (value[1].toInt() and 0xFF) or ((value[2].toInt() and 0xFF) shl 8)
                advance(next)
            }
            LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER -> {
                // Buffers shorter than 4 bytes are rejected in every stage.
                if (value.size < 4) return unexpected("TX_BUFFER", value)
                when (stage) {
                    PreviousStage.TxTypeNotify0 -> {
                        // Round 0 is not acknowledged: the return skips the ACK write below.
                        if (value[0] == CommState.LOCK_BUSY) return fail("Lock is busy")
                        advance(PreviousStage.TxBufferNotify0)
                        return
                    }
                    PreviousStage.TxTypeNotify1 -> {
                        // The whole received buffer is kept as the encryption key for the password
                        // write.
                        encryptionKey = value
                        advance(PreviousStage.TxBufferNotify1)
                    }
                    PreviousStage.TxTypeNotify2 -> {
                        if (value[0] != CommState.LOCK_READY) return fail("Lock refused the credential")
                        advance(PreviousStage.TxBufferNotify2)
                    }
                    else -> return unexpected("TX_BUFFER", value)
                }
                // The ACK is byte 6 followed by the sequence, low byte first. With seq 4660 it is
                // 06 34 12, and its write callback drives onAckWritten.
                write(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_CTRL, byteArrayOf(ACK) + seqBytes())
            }
            LockAttributesProtocol.CHARACTERISTIC_DATA_RX_CTRL -> {
                // RX_CTRL is accepted only after the encrypted password was written; any other
                // reply fails as unexpected.
                if (stage != PreviousStage.RxBufferWrite1 || value.isEmpty()) return unexpected("RX_CTRL", value)
                if (value[0] != ACK) return fail("Wrong password")
                advance(PreviousStage.RxCtrlNotify1)
            }
            else -> unexpected(uuid.toString(), value)
        }
    }

    private fun onAckWritten() {
        when (stage) {
            PreviousStage.TxBufferNotify1 -> {
                advance(PreviousStage.TxCtrlWrite1)
                // The lock waits while the user types; the timeout starts again on submit.
                handler.removeCallbacks(timeout)
                // submit and cancel are passed as function references bound to this instance, so
                // the UI can call them from its dialog.
                listener.onPasswordRequired(lockData, ::submit, ::cancel)
            }
            PreviousStage.TxBufferNotify2 -> {
                advance(PreviousStage.TxCtrlWrite2)
                // Round 2 sends COMMAND with the seq from the LOCK_READY packet unchanged; only
                // submit increments seq.
                write(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE, byteArrayOf(DataType.COMMAND) + seqBytes())
            }
            else -> {}
        }
    }

    private fun onRxTypeWritten() {
        when (stage) {
            PreviousStage.TxCtrlWrite1 -> {
                advance(PreviousStage.RxTypeWrite1)
                // The password is converted through Credential and encrypted with the key the lock
                // sent in round 1.
                val passwordBytes = Credential.fromPassword(password).passwordBytes
                write(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER, AppLogger.encryptData(encryptionKey, passwordBytes))
            }
            PreviousStage.TxCtrlWrite2 -> {
                advance(PreviousStage.RxTypeWrite2)
                // The name is encoded as ASCII and padded with zero bytes or cut to exactly 20
                // bytes. "Front" becomes 5 bytes followed by 15 zeros, and a 25-character name
                // loses its last 5.
                write(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER, name.toByteArray(Charsets.US_ASCII).copyOf(20))
            }
            else -> {}
        }
    }

    private fun onRxBufferWritten() {
        when (stage) {
            PreviousStage.RxTypeWrite1 -> advance(PreviousStage.RxBufferWrite1)
            PreviousStage.RxTypeWrite2 -> {
                advance(PreviousStage.RxBufferWrite2)
                // badgeNo becomes the Base64 form of the password bytes, without line breaks. mac
                // is assigned to the copy separately, as it is set outside the constructor
                // arguments here as well.
                val lock = lockData.copy(
                    credentialName = name,
                    badgeNo = Base64.encodeToString(Credential.fromPassword(password).passwordBytes, Base64.NO_WRAP)
                ).also { it.mac = lockData.mac }
                // Completion is reported when the name write's callback arrives, without waiting
                // for any answer from the lock.
                finish { listener.onEnrollmentCompleted(lock) }
            }
            else -> {}
        }
    }

    private fun submit(name: String, password: String) {
        // Calls after finishing or outside the password stage are ignored, so a second tap on
        // Submit writes nothing.
        if (finished || stage != PreviousStage.TxCtrlWrite1) return
        this.name = name
        this.password = password
        // The timeout was removed while the user was typing, so it restarts here.
        handler.postDelayed(timeout, timeoutMillis)
        // The password write uses the sequence after the key packet's; if the lock sent seq 7,
        // RX_TYPE carries 8.
        seq++
        write(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE, byteArrayOf(DataType.ASCII_PASSWORD) + seqBytes())
    }

    private fun cancel() {
        // Closes the connection without reporting anything to the listener.
        finish {}
    }

    /**
     * Because each stage restarts the timer, timeoutMillis limits the wait for each step, not the
     * enrollment as a whole.
     */
    private fun advance(next: PreviousStage) {
        stage = next
        passed += next
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, timeoutMillis)
        listener.onLogUpdated(log())
    }

    private fun unexpected(what: String, value: ByteArray) =
        fail("Unexpected packet on $what after $stage: ${value.joinToString("-") { "%02X".format(it) }}")

    private fun fail(reason: String) = finish { listener.onEnrollmentFailed(reason, log()) }

    /** Reports the outcome once and closes the connection. */
    private fun finish(report: () -> Unit) {
        // Once finished, later calls do nothing, including a STATE_DISCONNECTED callback caused by
        // the disconnect below.
        if (finished) return
        finished = true
        handler.removeCallbacks(timeout)
        gatt?.disconnect()
        gatt?.close()
        // The report runs after the connection is closed, so a listener that starts a new
        // enrollment finds this GATT closed.
        report()
    }

    private fun log(): String = passed.joinToString(" > ")

    /**
     * The low two bytes of seq, least significant first: 300 becomes 2C 01, and values above 65535
     * wrap.
     */
    private fun seqBytes() = byteArrayOf((seq and 0xFF).toByte(), (seq shr 8 and 0xFF).toByte())

    private fun enableNotification(uuid: UUID) {
        // Before a connection, gatt is null, so the lookup yields null and the enrollment fails.
        val characteristic = gatt?.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)?.getCharacteristic(uuid)
            ?: return fail("Characteristic $uuid not found")
        gatt?.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(LockAttributesProtocol.DESCRIPTOR_PRE_CLIENT_CONFIG)
            ?: return fail("Descriptor of $uuid not found")
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        gatt?.writeDescriptor(descriptor)
    }

    private fun write(uuid: UUID, data: ByteArray) {
        val characteristic = gatt?.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)?.getCharacteristic(uuid)
            ?: return fail("Characteristic $uuid not found")
        characteristic.value = data
        // No-response writes still produce onCharacteristicWrite, which the chain depends on to
        // move forward.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        gatt?.writeCharacteristic(characteristic)
    }

    companion object {
        /**
         * Fifteen seconds allowed for each stage.
         */
        const val DEFAULT_TIMEOUT_MILLIS = 15_000L
        /**
         * Byte value sent in ACKs and expected as the first byte of the lock's reply on RX_CTRL.
         */
        private const val ACK: Byte = 6
    }
}

// Stand-in for the BLE door lock (a device): a plain simulated lock on Robolectric's Bluetooth
// shadows, for tests and tries. The app and its SDK talk to it unchanged through BluetoothAdapter,
// BluetoothLeScanner and BluetoothGatt.
package com.zenritec.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalvanix.napcoilocksdk.utility.CommState
import com.zalvanix.napcoilocksdk.utility.DataType
import com.zalvanix.napcoilocksdk.utility.LockAttributesProtocol
import com.zalvanix.napcoilocksdk.utility.LockState
import com.zalvanix.napcoilocksdk.utility.OperationState
import com.zalvanix.napcoilocksdk.utility.SystemCommand
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.random.Random
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * A lock that advertises as [name] at [address] with [rssi] and holds [credential], the 20 bytes
 * that a phone must send (added to the lock's encryption key, as AppLogger.encryptData adds them).
 *
 * On a connection, once the phone enables notifications, it sends its status (LOCK_READY, locked or
 * unlocked, operation mode, battery, firmware) and a fresh encryption key, and waits for the ACK.
 * A credential written after ASCII_PASSWORD is checked: the lock answers on RX_CTRL (ACK or NAK)
 * and reports its status again, unlocked only when the credential matched (in toggle operation it
 * stays as it is until a COMMAND enters or leaves passage mode). KEY_DATA key codes written to
 * TX_BUFFER are recorded in [keysReceived]; a COMMAND that is no passage-mode command is recorded as
 * [enrolledName]. A [busy] lock answers LOCK_BUSY; a [silent] lock connects and says nothing.
 */
class SimulatedLock(
    val name: String,
    val address: String,
    var rssi: Int = -60,
    private val credential: ByteArray,
    var toggleOperation: Boolean = false,
    var battery: Int = 87,
    private val firmware: ByteArray = byteArrayOf(0x1A, 'C'.code.toByte()),
    var busy: Boolean = false,
    var silent: Boolean = false
) {
    var unlocked = false
        private set
    var passageMode = false
        private set
    val keysReceived = mutableListOf<Byte>()
    var enrolledName: String? = null
        private set
    var credentialsAccepted = 0
        private set
    var credentialsRefused = 0
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val adapter: BluetoothAdapter
        get() = (org.robolectric.RuntimeEnvironment.getApplication()
            .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    val device: BluetoothDevice = adapter.getRemoteDevice(address)

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> Connection(gatt).start() }
    }

    /** Advertises once: active scans get the result now, later scans when they start. */
    fun advertise() {
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, System.nanoTime())
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.activeScans.toList().forEach { scan ->
            if (scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) }) {
                scan.scanCallback()?.onScanResult(ScanSettingsCallbackType, result)
            }
        }
    }

    private fun advertisement(): ByteArray {
        val uuid = LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA
        val uuidBytes = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array()
        val nameBytes = name.toByteArray(Charsets.US_ASCII)
        return byteArrayOf(2, 0x01, 0x06) +
            byteArrayOf(17, 0x07) + uuidBytes +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
    }

    /** One phone's connection: the lock's side of the GATT exchange. */
    private inner class Connection(private val gatt: BluetoothGatt) : BluetoothGattCallback() {
        private val shadow: ShadowBluetoothGatt = shadowOf(gatt)
        private val phone: BluetoothGattCallback = shadow.gattCallback
        private val service = BluetoothGattService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        private val notifying = mutableSetOf<UUID>()
        private var txSeq = Random.nextInt(0, 0x1000)
        private var key = ByteArray(0)
        private var rxType: Byte = 0
        private var greeted = false

        fun start() {
            listOf(
                LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE, LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER,
                LockAttributesProtocol.CHARACTERISTIC_DATA_TX_CTRL, LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE,
                LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER, LockAttributesProtocol.CHARACTERISTIC_DATA_RX_CTRL
            ).forEach { uuid ->
                val characteristic = BluetoothGattCharacteristic(
                    uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE
                )
                characteristic.addDescriptor(
                    BluetoothGattDescriptor(LockAttributesProtocol.DESCRIPTOR_PRE_CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE)
                )
                service.addCharacteristic(characteristic)
                shadow.allowCharacteristicNotification(characteristic)
            }
            shadow.addDiscoverableService(service)
            shadow.setGattCallback(this)
            handler.post { shadow.notifyConnection(address) }
        }

        // The phone's callbacks pass through; the lock looks at what was written first.
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            phone.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = phone.onServicesDiscovered(gatt, status)

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) =
            phone.onCharacteristicChanged(gatt, characteristic, value)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifying += descriptor.characteristic.uuid
            }
            val ready = !greeted && LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE in notifying &&
                LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER in notifying
            if (ready) greeted = true
            phone.onDescriptorWrite(gatt, descriptor, status)
            if (ready && !silent) handler.post { greet() }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val value = characteristic.value?.copyOf() ?: ByteArray(0)
            val uuid = characteristic.uuid
            // Queued before the phone hears of the write, as the phone may write again at once.
            if (!silent && shadow.isConnected) handler.post { received(uuid, value) }
            phone.onCharacteristicWrite(gatt, characteristic, status)
        }

        private fun greet() {
            if (busy) {
                notifyPair(DataType.LOCK_STATUS, byteArrayOf(CommState.LOCK_BUSY, 0, 0, 0))
                return
            }
            sendStatus()
            key = Random.nextBytes(20)
            notifyPair(DataType.ENCRYPTION_KEY_DATA, key)
        }

        private fun received(uuid: UUID, value: ByteArray) {
            when (uuid) {
                LockAttributesProtocol.CHARACTERISTIC_DATA_TX_CTRL -> {}
                // A type announcement is the type and a two-byte sequence; a shorter one is ignored.
                LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE -> if (value.size >= 3) rxType = value[0]
                LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER -> when (rxType) {
                    DataType.ASCII_PASSWORD -> checkCredential(value)
                    DataType.COMMAND -> command(value)
                }
                LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER ->
                    if (rxType == DataType.KEY_DATA && value.isNotEmpty()) keysReceived += value[0]
            }
        }

        private fun checkCredential(value: ByteArray) {
            val padded = ByteArray(20).also { key.copyInto(it) }
            for (i in key.size until 15) padded[i] = 0x20
            val expected = ByteArray(20) { (padded[it] + credential[it]).toByte() }
            val accepted = value.size == 20 && value.contentEquals(expected)
            if (accepted) credentialsAccepted++ else credentialsRefused++
            notify(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_CTRL, byteArrayOf(if (accepted) ACK else NAK) + seqBytes())
            if (accepted && !toggleOperation) unlocked = true
            sendStatus()
        }

        private fun command(value: ByteArray) {
            when (value.firstOrNull()) {
                SystemCommand.ENTER_PASSAGE_MODE -> if (toggleOperation) passageMode = true
                SystemCommand.EXIT_PASSAGE_MODE -> if (toggleOperation) passageMode = false
                else -> enrolledName = value.toString(Charsets.US_ASCII).trim('\u0000')
            }
            unlocked = passageMode
            sendStatus()
        }

        private fun sendStatus() {
            val state = when {
                passageMode -> LockState.UNLOCKED_PASSAGE_MODE
                unlocked -> LockState.UNLOCKED_PASS_TIME
                else -> LockState.LOCKED
            }
            val mode = if (toggleOperation) OperationState.TOGGLE_LOCK_STATE_OPERATION else OperationState.NORMAL_OPERATION
            notifyPair(DataType.LOCK_STATUS, byteArrayOf(CommState.LOCK_READY, state, mode, battery.toByte(), 0) + firmware)
        }

        private fun notifyPair(type: Byte, buffer: ByteArray) {
            txSeq = (txSeq + 1) and 0xFFFF
            notify(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE, byteArrayOf(type) + seqBytes())
            notify(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER, buffer)
        }

        private fun notify(uuid: UUID, value: ByteArray) {
            if (uuid !in notifying || !shadow.isConnected) return
            val characteristic = service.getCharacteristic(uuid)
            characteristic.value = value
            phone.onCharacteristicChanged(gatt, characteristic, value)
        }

        private fun seqBytes() = byteArrayOf((txSeq and 0xFF).toByte(), (txSeq shr 8 and 0xFF).toByte())
    }

    private companion object {
        const val ScanSettingsCallbackType = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES
        const val ACK: Byte = 6
        const val NAK: Byte = 0x15
    }
}

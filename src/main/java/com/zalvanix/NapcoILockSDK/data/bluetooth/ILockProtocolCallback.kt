package com.zalvanix.napcoilocksdk.data.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Build
import android.util.Log
import com.zalvanix.napcoilocksdk.Credential
import com.zalvanix.napcoilocksdk.ILock
import com.zalvanix.napcoilocksdk.LockConstant
import com.zalvanix.napcoilocksdk.LockInfo
import com.zalvanix.napcoilocksdk.LockStatus
import com.zalvanix.napcoilocksdk.ToggleType
import com.zalvanix.napcoilocksdk.lockscanner.LockScanner
import com.zalvanix.napcoilocksdk.utility.AppLogger
import com.zalvanix.napcoilocksdk.utility.CommState
import com.zalvanix.napcoilocksdk.utility.DataType
import com.zalvanix.napcoilocksdk.utility.LockAttributesProtocol
import com.zalvanix.napcoilocksdk.utility.LockState
import com.zalvanix.napcoilocksdk.utility.OperationState
import com.zalvanix.napcoilocksdk.utility.SystemCommand
import java.util.UUID

/**
 * Callback class for managing the BLE communication with an iLock.
 * Handles BLE connection, service discovery, and characteristic reads/writes.
 */
internal class ILockProtocolCallback(private val iLock: ILock?, private val lockScanner: LockScanner) : BluetoothGattCallback() {
    private var bleGatt: BluetoothGatt? = null

    private var txType: Byte = 0
    private var rxType: Byte? = null
    private var seq = -1
    private var seqLB = 0
    private var seqHB = 0
    private var operationState: Byte = 0
    private var encryptByte: ByteArray? = null
    private var hasEncryptionKey = false
    private var credential: Credential? = null
    private var keyCode: Byte = 0
    private var toggleType: ToggleType? = null
    private var toggleOperation: Byte = OperationState.TOGGLE_LOCK_STATE_OPERATION
    private var toggleSent: Boolean? = false
    private var passwordSent: Boolean? = false

    init {
        // Registers this callback on the lock so that calls made through the lock reach this
        // connection's state.
        this.iLock?.iLockProtocolCallback = this
    }

    companion object {

        private const val TAG = "ILockGatt"
    }

    /**
     * Handles changes in the BLE connection state.
     *
     * @param gatt     BluetoothGatt instance.
     * @param status   Status of the connection.
     * @param newState New connection state.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)

        when (newState) {
            BluetoothGatt.STATE_DISCONNECTED -> {
                // Resets the sequence so that a new connection starts from -1.
                closeGatt(gatt)
                Log.i(TAG, "Gatt Disconnected: ")
                Log.i(TAG, "Disconnected Lock Broadcast ID: ${iLock?.broadcastId}")
                iLock?.lockStatusCallback?.onLockDisconnected(iLock.broadcastId)
                lockScanner.stopScanning()
            }

            BluetoothGatt.STATE_CONNECTED -> {
                // Stored here because every later write goes through this instance.
                this.bleGatt = gatt

                // Discovery leads to onServicesDiscovered, which starts the notification setup.
                gatt.discoverServices()
            }

            else -> {}
        }
    }

    /**
     * Handles the discovery of BLE services and their characteristics.
     *
     * @param gatt   BluetoothGatt instance.
     * @param status Status of the service discovery operation.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        if (status != BluetoothGatt.GATT_SUCCESS) return

        gatt.writeCharacteristicToEnableNotification(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE)
    }

    /**
     * Handles write operations for a specific BLE descriptor.
     *
     * @param gatt       BluetoothGatt instance.
     * @param descriptor Descriptor being written.
     * @param status     Status of the write operation.
     */
    override fun onDescriptorWrite(
        gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor?, status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)

        if (status != BluetoothGatt.GATT_SUCCESS) return

        handleOnDescriptorWriteData(descriptor, gatt)
    }

    /**
     * Handles write operations for a specific BLE characteristic.
     *
     * @param gatt           BluetoothGatt instance.
     * @param characteristic Characteristic being written.
     * @param status         Status of the write operation.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        if (status != BluetoothGatt.GATT_SUCCESS) return

        handleOnCharacteristicWriteData(gatt, characteristic)
    }

    /**
     * Handles changes in characteristic values received from the BLE device.
     * <br></br>
     * Note: For Android 12L (API level 32) and below.
     *
     * @param gatt           BluetoothGatt instance.
     * @param characteristic Changed characteristic.
     */
    @Deprecated(
        "Used natively in Android 12 and lower",
        ReplaceWith("onCharacteristicChanged(gatt, characteristic, characteristic.value)")
    )
    /**
     * Kept only for API 32 and below, so that on newer releases a change is handled once, by the
     * three-argument override.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            handleOnCharacteristicChangedData(characteristic)
        }
    }

    /**
     * Handles changes in characteristic values received from the BLE device.
     * <br></br>
     * Note: For Android 13 (API level 33) and above.
     *
     * @param gatt           BluetoothGatt instance.
     * @param characteristic Changed characteristic.
     * @param value          New value of the characteristic.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        super.onCharacteristicChanged(gatt, characteristic, value)

        handleOnCharacteristicChangedData(characteristic)
    }

    private fun handleOnDescriptorWriteData(descriptor: BluetoothGattDescriptor?, gatt: BluetoothGatt) {
        // Notifications are enabled one descriptor at a time, TX_TYPE, then TX_BUFFER, then
        // RX_CTRL, because each step starts only from the success callback of the previous one. A
        // failed descriptor write stops the chain.
        if (descriptor?.characteristic?.uuid == LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE) {
            gatt.writeCharacteristicToEnableNotification(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER)
        } else if (descriptor?.characteristic?.uuid == LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER) {
            gatt.writeCharacteristicToEnableNotification(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_CTRL)
        }
    }

    /**
     * Handles data write operations.
     * <br></br>
     * Data is written for the following characteristic:
     * <br></br>
     * - DATA_TX_CTRL
     * - DATA_RX_TYPE
     *
     * @param gatt           BluetoothGatt instance.
     * @param characteristic Characteristic being written.
     */
    private fun handleOnCharacteristicWriteData(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        val iLock = iLock ?: return
        val alarmLockDataService = gatt.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)

        // DATA_TX_CTRL is written only by sendAck, so the lock is reported as connected only after
        // the encryption key has been received and acknowledged.
        if (characteristic == alarmLockDataService.getCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_CTRL)) {
            // After Write of DATA_TX_CTRL
            AppLogger.d(TAG, "OnLockConnected " + iLock.broadcastId)

            iLock.lockStatusCallback?.onLockConnected(iLock.broadcastId)
        } else if (characteristic == alarmLockDataService.getCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE)) {
            // This is the value this class has just written, and its first byte is the data type
            // announced on RX_TYPE. The matching payload is sent only once that announcement write
            // has completed.
            val rxTypeData = characteristic.value[0]

            if (rxTypeData == DataType.ASCII_PASSWORD) {
                writePasswordAndChangeFlagIfToggleOperationEnabled()
            } else if (rxTypeData == DataType.COMMAND) {
                writeToggleCmdInRxBuffer()
            } else if (rxTypeData == DataType.KEY_DATA) {
                writeKeyCmdInTxBuffer()
            }
        }
    }

    private fun writePasswordAndChangeFlagIfToggleOperationEnabled() {
        // Uses the key captured from the last TX_BUFFER packet that followed an
        // ENCRYPTION_KEY_DATA type.
        val unlockCmd = AppLogger.encryptData(this.encryptByte, credential?.passwordBytes)

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER, unlockCmd)

        AppLogger.d(TAG, "-->>[RxBuffer]-" + AppLogger.bytesToHexString(unlockCmd))

        // The flags change only when the lock last reported the toggle operation, which arms the
        // single toggle command in handleTxBuffer.
        if (operationState == toggleOperation) {
            passwordSent = true
            toggleSent = false
        }
    }

    /**
     * Handles data reading/changes operations.
     * <br></br>
     * Data is changed/written for the following characteristic:
     * <br></br>
     * - DATA_TX_TYPE
     * - DATA_TX_BUFFER
     *
     * @param characteristic Characteristic being read/changed.
     */
    private fun handleOnCharacteristicChangedData(characteristic: BluetoothGattCharacteristic?) {
        val characteristicBytes = characteristic?.value ?: byteArrayOf()

        if (characteristic?.uuid == LockAttributesProtocol.CHARACTERISTIC_DATA_TX_TYPE) {
            handleTxType(characteristicBytes)
        } else if (characteristic?.uuid == LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER) {
            handleTxBuffer(characteristicBytes)
        }
    }

    private fun handleTxType(characteristicBytes: ByteArray) {
        AppLogger.d(TAG, "<<--[TxType]-" + AppLogger.bytesToHexString(characteristicBytes))

        // A type notification shorter than 3 bytes is ignored, and the previous type and sequence
        // stay in effect.
        if (characteristicBytes.size < 3) return

        txType = characteristicBytes[0]
        seq = extractSeq(characteristicBytes)
        seqLB = characteristicBytes[1].toInt()
        seqHB = characteristicBytes[2].toInt()

        if (txType == DataType.ENCRYPTION_KEY_DATA) {
            // Marks the next TX_BUFFER packet as the key, so it is stored instead of being parsed
            // as status.
            hasEncryptionKey = true
        }
    }

    private fun handleTxBuffer(characteristicBytes: ByteArray) {
        // The encryption key itself is never written to the log
        AppLogger.d(
            TAG,
            "<<--[TxBuffer]-" + if (hasEncryptionKey) "<encryption key>" else AppLogger.bytesToHexString(characteristicBytes)
        )

        // Packets shorter than 4 bytes are dropped before any branch. A pending key flag therefore
        // stays set until a long enough packet arrives.
        if (characteristicBytes.size < 4) return

        val broadcastId = this.iLock?.broadcastId ?: ""
        val dataTxBuffer = ByteArray(characteristicBytes.size)
        dataTxBuffer[0] = characteristicBytes[0]
        dataTxBuffer[1] = characteristicBytes[1]
        dataTxBuffer[2] = characteristicBytes[2]
        dataTxBuffer[3] = characteristicBytes[3]

        if (hasEncryptionKey) {
            // The whole packet is kept as the key. The flag is cleared so that only this one
            // packet is treated as key data.
            encryptByte = characteristicBytes
            hasEncryptionKey = false

            sendAck()
        } else if (txType == DataType.LOCK_STATUS && dataTxBuffer[0] == CommState.LOCK_READY) {
            // The mask keeps the byte unsigned, so 0xFF reports 255 rather than -1.
            val battery = dataTxBuffer[3].toInt() and 0xFF
            val firmwareVersion = parseFirmwareVersion(characteristicBytes)
            val lockBatteryAndFirmwareInfo = LockInfo(battery, firmwareVersion)
            // Any other lock state, including unknown values, is reported as Locked.
            val isUnlocked =
                dataTxBuffer[1] == LockState.UNLOCKED_PASS_TIME || dataTxBuffer[1] == LockState.UNLOCKED_PASSAGE_MODE

            val lockStatus: LockStatus =
                if (isUnlocked) LockStatus.Unlocked(lockBatteryAndFirmwareInfo, broadcastId) else LockStatus.Locked(
                    lockBatteryAndFirmwareInfo, broadcastId
                )

            this.iLock?.lockStatusCallback?.onLockStatusReceived(lockStatus)

            // Remembered so that sendCredentialForToggleCommand and the password step can check
            // the lock's current operation.
            operationState = dataTxBuffer[2]

            // The toggle is sent at most once per password: toggleSent is set at once, so repeated
            // status packets do not resend it.
            if (operationState == OperationState.TOGGLE_LOCK_STATE_OPERATION && passwordSent == true && toggleSent == false) {
                sendToggleCommand()
                toggleSent = true
            }
        } else if (txType == DataType.LOCK_STATUS && dataTxBuffer[0] == CommState.LOCK_BUSY) {
            AppLogger.i(TAG, "Lock is Busy!!!")

            LockConstant.ILOCK = null
        } else if (txType == DataType.LOCK_STATUS && dataTxBuffer[0] == CommState.LOCK_ACCEPTED) {
            AppLogger.i(TAG, "Lock accepted!!!")

            LockConstant.ILOCK = null
        }
    }

    /**
     * Extracts the sequence value from the BLE device's transmission.
     *
     * @param characteristicBytes Characteristic bytes.
     * @return Extracted sequence value.
     */
    private fun extractSeq(characteristicBytes: ByteArray): Int {
        // Little-endian 16-bit sequence, with each byte masked to avoid sign extension. For
        // example, bytes 0x34 and 0x12 give 0x1234, which is 4660.
        return characteristicBytes[1].toInt() and 0xFF or (characteristicBytes[2].toInt() and 0xFF shl 8)
    }

    /**
     * Closes the BluetoothGatt connection and resets the sequence value.
     *
     * @param gatt BluetoothGatt instance.
     */
    private fun closeGatt(gatt: BluetoothGatt) {
        gatt.close()

        // -1 means no sequence has been received yet; the first increment from here gives 0.
        this.seq = -1
    }

    /**
     * Clears the session state so that a later connection must receive a new key and credential.
     */
    fun disconnect() {
        this.bleGatt?.disconnect()
        this.bleGatt?.close()
        this.bleGatt = null

        this.seq = -1
        this.rxType = null
        this.hasEncryptionKey = false
        this.toggleSent = null
        this.passwordSent = null
        this.encryptByte = null
        this.credential = null

    }

    /**
     * Writes an acknowledgment (ACK) for the received key data.
     */
    private fun sendAck() {
        // Echoes the sequence of the key's type notification. For example, seq 0x1234 is sent as
        // 0x34 then 0x12.
        val seqLB = (seq and 0xFF).toByte()
        val seqHB = (seq shr 8 and 0xFF).toByte()

        val ackCmd = byteArrayOf(6, seqLB, seqHB)

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_CTRL, ackCmd)

        AppLogger.d(TAG, "-->>[TxCtrl]-" + AppLogger.bytesToHexString(ackCmd))
    }

    /**
     * Sends an unlock command to the iLock; the credential is written once the lock accepts it.
     *
     * @param credential Credential whose password is sent to the lock.
     */
    fun sendUnlockCommand(credential: Credential) {
        // The password itself is written only after the RX_TYPE write completes; see
        // handleOnCharacteristicWriteData.
        this.credential = credential

        val seqLB = (seq and 0xFF).toByte()
        val seqHB = (seq shr 8 and 0xFF).toByte()

        val unlockCmd = byteArrayOf(DataType.ASCII_PASSWORD, seqLB, seqHB)

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE, unlockCmd)

        AppLogger.d(TAG, "-->>[RxType]-" + AppLogger.bytesToHexString(unlockCmd))
    }

    /**
     * Starts a toggle operation by announcing the credential to the iLock.
     *
     * @param credential Credential whose password is sent to the lock.
     * @param type       Local enum for Lock or Unlock.
     */
    fun sendCredentialForToggleCommand(credential: Credential, type: ToggleType) {
        // Rejected unless the last status packet reported the toggle operation. Before any status
        // packet, operationState holds its initial value.
        if (operationState != toggleOperation) {
            this.iLock?.lockStatusCallback?.onLockOpModeMismatch("Operation mismatch error")

            return
        }

        this.toggleType = type
        this.credential = credential

        val unlockCmd = byteArrayOf(DataType.ASCII_PASSWORD, (seq + 1 and 0xFF).toByte(), (seq + 1 shr 8 and 0xFF).toByte())

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE, unlockCmd)
    }

    /**
     * Sends a key command to the iLock.
     *
     * @param keyCmd The command to send to the iLock.
     */
    fun sendKeyCommand(keyCmd: Byte) {
        this.keyCode = keyCmd

        // The KEY_DATA type is announced only once. Later key codes go straight to the TX buffer,
        // and the first one is sent from the write callback after the announcement.
        if (rxType != DataType.KEY_DATA) {
            rxType = DataType.KEY_DATA
            // Each new announced type takes the next sequence number.
            seq++

            val seqLB = (seq and 0xFF).toByte()
            val seqHB = (seq shr 8 and 0xFF).toByte()

            val keyCmd = byteArrayOf(DataType.KEY_DATA, seqLB, seqHB)

            writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE, keyCmd)
        } else {
            writeKeyCmdInTxBuffer()
        }
    }

    /**
     * Sends a toggle command to iLock.
     */
    private fun sendToggleCommand() {
        seq++

        val seqLB = (seq and 0xFF).toByte()
        val seqHB = (seq shr 8 and 0xFF).toByte()

        val toggleCmd = byteArrayOf(DataType.COMMAND, seqLB, seqHB)

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_TYPE, toggleCmd)
    }

    /**
     * Writes a Key command to TX Buffer.
     */
    private fun writeKeyCmdInTxBuffer() {
        // A fixed 20-byte frame: the key code goes in byte 0 and every other byte is zero.
        val cmdBytes = ByteArray(20)

        for (i in 0..19) {
            cmdBytes[i] = 0x00
        }

        cmdBytes[0] = this.keyCode

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_TX_BUFFER, cmdBytes)
    }

    /**
     * Writes a Toggle command to RX Buffer.
     */
    private fun writeToggleCmdInRxBuffer() {
        val cmdBytes = ByteArray(20)

        for (i in 0..19) {
            cmdBytes[i] = 0x00
        }

        // Only LOCK exits passage mode. UNLOCK, or no type at all, enters it.
        if (this.toggleType === ToggleType.LOCK) {
            cmdBytes[0] = SystemCommand.EXIT_PASSAGE_MODE
        } else {
            cmdBytes[0] = SystemCommand.ENTER_PASSAGE_MODE
        }

        writeDataToCharacteristic(LockAttributesProtocol.CHARACTERISTIC_DATA_RX_BUFFER, cmdBytes)
    }

    /**
     * Writes data to specified iLock Data characteristic.
     *
     * @param characteristicUUID UUID of the characteristic to write to.
     * @param data               Data to be written.
     */
    private fun writeDataToCharacteristic(characteristicUUID: UUID, data: ByteArray) {
        // Nothing is written when there is no connection or the service is missing, because the
        // characteristic is then null.
        val alarmLockDataService = this.bleGatt?.getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)
        val characteristic = alarmLockDataService?.getCharacteristic(characteristicUUID)

        characteristic?.setValue(data)
        // Writes go out without a response request. Ordering relies on the onCharacteristicWrite
        // callback instead.
        characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        bleGatt?.writeCharacteristic(characteristic)
    }

    /**
     * Writes to iLock Data characteristic to enable notification on this characteristic.
     *
     * @param characteristicUUID UUID of the characteristic to enable notification for.
     */
    private fun BluetoothGatt.writeCharacteristicToEnableNotification(characteristicUUID: UUID) {
        val alarmLockDataService = getService(LockAttributesProtocol.SERVICE_ALARM_LOCK_DATA)
        val characteristic = alarmLockDataService?.getCharacteristic(characteristicUUID)

        // Enables local delivery; the lock sends notifications only after the client configuration
        // descriptor is written.
        setCharacteristicNotification(characteristic, true)

        val descriptor = characteristic?.getDescriptor(LockAttributesProtocol.DESCRIPTOR_PRE_CLIENT_CONFIG)

        descriptor?.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        writeDescriptor(descriptor)
    }

    /**
     * Parses the firmware version from the data received.
     *
     * @param data Data received from the Bluetooth device.
     * @return Parsed firmware version as a string.
     */
    private fun parseFirmwareVersion(data: ByteArray): String? {
        // The version sits in bytes 5 and 6. For example, 0x1A and 'C' give "1AC". Shorter packets
        // return null.
        if (data.size >= 7) {
            val car0 = data[5].toInt() and 0xFF
            val car1 = data[6].toInt().toChar()

            val firmVer = String.format("%02X%c", car0, car1)
            AppLogger.i(TAG, "Firmware Version: $firmVer")

            return firmVer
        } else {
            AppLogger.i(TAG, "Firmware version data not available in this packet")

            return null
        }
    }
}

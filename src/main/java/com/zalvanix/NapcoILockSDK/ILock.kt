/*
 * Represents one lock the app wants to reach: connecting registers it as the shared
 * LockConstant.ILOCK, which ILockManager reads to report RSSI and to build the GATT callback.
 * Commands go through iLockProtocolCallback and do nothing while it is null.
 */
package com.zalvanix.napcoilocksdk

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.zalvanix.napcoilocksdk.data.bluetooth.ILockProtocolCallback

class ILock(
    var broadcastId: String = "ABC123",
    var threshold: Int = -200
) {
    internal var lockStatusCallback: LockStatusCallback? = null
    internal var iLockProtocolCallback: ILockProtocolCallback? = null

    /**
     * Scanning starts before the callback and ILOCK are set, and scan results arrive
     * asynchronously.
     */
    fun connect(lockStatusCallback: (LockStatusCallback)) {
        ILockSDK.iLockManager ?: throw Exception("Napco ILockSDK initialization failed")
        ILockSDK.iLockManager?.startScanning()
        this.lockStatusCallback = lockStatusCallback
        addToConnectionRequest(this)
    }

    /**
     * Registers before connecting because connectToBLEDevice builds its callback from
     * LockConstant.ILOCK.
     */
    fun connect(bleDevice: BluetoothDevice, lockStatusCallback: (LockStatusCallback)) {
        ILockSDK.iLockManager ?: throw Exception("Napco ILockSDK initialization failed")
        this.lockStatusCallback = lockStatusCallback
        addToConnectionRequest(this)
        ILockSDK.iLockManager?.connectToBLEDevice(bleDevice)
    }

    private fun addToConnectionRequest(lock: ILock) {
        // Overwrites any earlier lock, so only the most recent connect is served.
        LockConstant.ILOCK = lock
    }

    fun unlock(credential: Credential) {
        iLockProtocolCallback?.sendUnlockCommand(credential)
    }

    fun toggleLockUnlock(credential: Credential, type: ToggleType) {
        iLockProtocolCallback?.sendCredentialForToggleCommand(credential, type)
    }

    fun disconnect(){
        iLockProtocolCallback?.disconnect()
    }
    fun stopScanning() {
        ILockSDK.iLockManager?.stopScan()
    }

    fun keyPress(key: KeypadKey) {
        iLockProtocolCallback?.sendKeyCommand(key.value)
    }

    fun keyLongPress(key: KeypadKey) {
        iLockProtocolCallback?.sendKeyCommand(key.value)

        // After 100 ms on the main thread the same key is sent with bit 0x80 set, e.g. 0x05
        // becomes 0x85.
        val handler = Handler(Looper.getMainLooper())
        val delayMillis = 100L
        handler.postDelayed({
            val keyLongCmd = (key.value.toInt() or 0x80).toByte()

            iLockProtocolCallback?.sendKeyCommand(keyLongCmd)
        }, delayMillis)
    }
}

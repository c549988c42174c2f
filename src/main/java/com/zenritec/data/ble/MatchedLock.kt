/*
 * Pairs a stored lock with its scanned BLE device and signal strength.
 */
package com.zenritec.data.ble

import android.bluetooth.BluetoothDevice

import com.zenritec.data.local.LockEntity

data class MatchedLock(
    val lockEntity: LockEntity,
    val device: BluetoothDevice,
    val rssi: Int
)

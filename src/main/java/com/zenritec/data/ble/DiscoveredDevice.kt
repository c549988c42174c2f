/*
 * One scanned BLE device's name, address and signal strength for display.
 */
package com.zenritec.data.ble

data class DiscoveredDevice(
    val name: String?,
    val address: String,
    val rssi: Int
)

package com.zenritec.data.ble

/**
 * Same fields as DiscoveredDevice; name may be null.
 */
data class DiscoveredDevice1(
    val name: String?,
    val address: String,
    val rssi: Int
)

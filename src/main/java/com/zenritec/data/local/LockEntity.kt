/*
 * Room entity for one row of the locks table, built from its constructor columns.
 */
package com.zenritec.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "locks")
data class LockEntity(

    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val credentialName: String,
    var broadcastId: String,
    var badgeNo: String,
    var credentialType: Int,
    val doorName: String = "",

    var enableToggleMode: Boolean = false,

    var isFavorite: Boolean = false,
    var isEnableUnlockWhenNear: Boolean = false,
    var isEnableAutoUnlockWhenClose: Boolean = false,
    val rssiThreshold: Int = -75,
    var batteryHealth: Int = 0,
    var firmwareVersion: String? = "",

    val color: String = "#FFE4E1",
    val lastUpdated: Long = System.currentTimeMillis()
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var mac: String? = null
    var slot: String? = null

}

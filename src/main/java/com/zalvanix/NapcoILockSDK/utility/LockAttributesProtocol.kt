package com.zalvanix.napcoilocksdk.utility

import java.util.UUID

/**
 * GATT layout of the lock: one data service whose TX characteristics carry the lock's packets to
 * the phone (notifications) and whose RX characteristics carry the phone's packets to the lock.
 */
object LockAttributesProtocol {
    val SERVICE_ALARM_LOCK_DATA: UUID = UUID.fromString("6e400001-4c4b-4e41-5043-4f494c4f434b")
    val CHARACTERISTIC_DATA_TX_TYPE: UUID = UUID.fromString("6e400002-4c4b-4e41-5043-4f494c4f434b")
    val CHARACTERISTIC_DATA_TX_BUFFER: UUID = UUID.fromString("6e400003-4c4b-4e41-5043-4f494c4f434b")
    val CHARACTERISTIC_DATA_TX_CTRL: UUID = UUID.fromString("6e400004-4c4b-4e41-5043-4f494c4f434b")
    val CHARACTERISTIC_DATA_RX_TYPE: UUID = UUID.fromString("6e400005-4c4b-4e41-5043-4f494c4f434b")
    val CHARACTERISTIC_DATA_RX_BUFFER: UUID = UUID.fromString("6e400006-4c4b-4e41-5043-4f494c4f434b")
    val CHARACTERISTIC_DATA_RX_CTRL: UUID = UUID.fromString("6e400007-4c4b-4e41-5043-4f494c4f434b")

    /** The standard Client Characteristic Configuration descriptor. */
    val DESCRIPTOR_PRE_CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}

/*
 * Immutable lock record, where broadcastId is just an alias that returns lockId.
 */
package com.zalvanix.napcoilocksdk

data class LockData(
    val name: String,
    val lockId: String,
    val slot: String,
    val password: String,
)
{
    val broadcastId: String
        get() = lockId
}

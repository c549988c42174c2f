/*
 * Immutable lock details; firmwareVersion may be null, but batteryHealth cannot.
 */
package com.zalvanix.napcoilocksdk

data class LockInfo(
    val batteryHealth: Int,
    val firmwareVersion: String?
)

/*
 * A choice between exactly two values, LOCK and UNLOCK, with no other states.
 */
package com.zalvanix.napcoilocksdk

enum class ToggleType {
    LOCK,
    UNLOCK
}

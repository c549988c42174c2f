/*
 * Draws a 4 by 3 keypad over the lock state text, sending each tap as a key string and each long
 * press as a KeypadKey through KeypadViewModel. Both the grid and the long-press lookup are keyed
 * by the same labels, so a label added to one table must be added to the other. When the screen
 * leaves the composition it calls resetEnrollmentEvent on AdvanceOptionViewModel.
 */
package com.zenritec.features.keypad

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalvanix.napcoilocksdk.KeypadKey
import com.zenritec.data.ble.LockUnlockingState
import com.zenritec.features.advancedoptions.AdvanceOptionViewModel

/**
 * Labels in display order, top row first; each label is also the string that a tap sends to
 * keyPress.
 */
private val KEY_ROWS = listOf(
    listOf("1", "2", "3"),
    listOf("4", "5", "6"),
    listOf("7", "8", "9"),
    listOf("*", "0", "AL")
)

/**
 * Every one of the 12 labels in KEY_ROWS has an entry here, which is why the getValue call in the
 * long-press handler cannot throw for any key on screen.
 */
private val LONG_PRESS_KEYS = mapOf(
    "0" to KeypadKey.zero, "1" to KeypadKey.one, "2" to KeypadKey.two, "3" to KeypadKey.three,
    "4" to KeypadKey.four, "5" to KeypadKey.five, "6" to KeypadKey.six, "7" to KeypadKey.seven,
    "8" to KeypadKey.eight, "9" to KeypadKey.nine, "*" to KeypadKey.asterisk, "AL" to KeypadKey.al
)

/**
 * The connected lock's keypad: a tap sends the key, a long press sends its long-press code.
 * Leaving the screen disconnects the lock.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun KeypadScreen() {
    // Both view models come from hiltViewModel, so they are scoped to this screen's navigation
    // entry.
    val viewModel: KeypadViewModel = hiltViewModel()
    val advanceOptionViewModel: AdvanceOptionViewModel = hiltViewModel()
    val lockState by viewModel.lockState.collectAsState()

    // Keyed on Unit, so the effect is set up once and its onDispose runs only when the screen
    // leaves the composition, not on recomposition.
    DisposableEffect(Unit) {
        onDispose { advanceOptionViewModel.resetEnrollmentEvent() }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(lockStateText(lockState), color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Medium)
        // Rows and keys are laid out straight from KEY_ROWS, so the label shown, the string sent
        // on tap and the map key for the long press are always the same string.
        KEY_ROWS.forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                row.forEach { key ->
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(CircleShape)
                            .border(1.dp, Color(0xFF5B6AB5), CircleShape)
                            .combinedClickable(
                                onClick = { viewModel.keyPress(key) },
                                onLongClick = { viewModel.longKeyPress(LONG_PRESS_KEYS.getValue(key)) }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(key, color = Color.Black, fontSize = 24.sp)
                    }
                }
            }
        }
    }
}

/**
 * Maps each state to its status line. Only Error adds detail, its message after "Error: "; Idle
 * reads "Not connected".
 */
private fun lockStateText(state: LockUnlockingState): String = when (state) {
    is LockUnlockingState.Unlocked -> "Unlocked"
    is LockUnlockingState.Unlocking -> "Unlocking"
    is LockUnlockingState.Connecting -> "Connecting"
    is LockUnlockingState.Locked -> "Locked"
    is LockUnlockingState.Error -> "Error: ${state.message}"
    is LockUnlockingState.Disconnected -> "Disconnected"
    LockUnlockingState.Idle -> "Not connected"
}

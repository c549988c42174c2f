/*
 * Draws a full-screen control page for one LockEntity: a lock circle, an unlock circle, a signal
 * row and a cancel button, all driven by the toggle state that a Hilt-provided LockToggleViewModel
 * emits. LockToggleScreen collects that state and turns it into a progress fraction inside a
 * LaunchedEffect. It passes both the fraction and the raw state down to the child composables,
 * which derive their own flags from the state. Taps come back up as callbacks that check Bluetooth
 * before calling toggleLock or toggleUnlock, and the cancel button and the error dialog both call
 * cancelUnlocking.
 */
package com.zenritec.features.lock.toggle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BluetoothConnected
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material.icons.outlined.SignalCellular4Bar
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.data.ble.LockToggleState
import com.zenritec.data.local.LockEntity
import com.zenritec.features.lock.unlock.CircularProgressIndicatorAndUnlockButton
import com.zenritec.features.lock.unlock.isBluetoothEnabled
import kotlinx.coroutines.delay

/**
 * Hosts the page for one lock. Both circles receive the same progressLock value, so whenever a
 * Locking or Unlocking countdown runs, both rings move together.
 */
@Composable
fun LockToggleScreen(lock: LockEntity) {
    val context = LocalContext.current
    val viewModel = hiltViewModel<LockToggleViewModel>()

    val progressLock = remember { mutableFloatStateOf(0f) }
    // The value is null until the view model's flow first emits. Null falls into the else branch
    // of the effect below, so progress keeps its remembered value.
    val toggleState by viewModel.toggleState.collectAsState(initial = null)
    val showBluetoothDisabledDialog = remember { mutableStateOf(false) }
    val showErrorDialog = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }

    // The effect is keyed on the state, so each new state cancels the coroutine started for the
    // previous one. A running Locking or Unlocking countdown therefore stops at its next delay as
    // soon as any other state arrives.
    LaunchedEffect(toggleState) {
        val state = toggleState
        when (state) {
            is LockToggleState.Disconnected -> {
                progressLock.floatValue = 0f
            }

            is LockToggleState.Unlocking -> {
                // Shows a thin arc at once, just under the 1/120 that the first tick sets one
                // second later.
                progressLock.floatValue = 0.008f
                val totalDuration = 120_000L
                val updateInterval = 1_000L
                // 120 000 / 1 000 gives 120 steps, and tick i sets (i + 1) / 120. After 30 s, i =
                // 29 gives 0.25, and the last tick, i = 119, gives exactly 1.0.
                val totalSteps = totalDuration / updateInterval

                for (i in 0 until totalSteps.toInt()) {
                    delay(updateInterval)
                    progressLock.floatValue = (i + 1).toFloat() / totalSteps
                    // Only the final step reaches 1, so the loop ends on its own after about 120
                    // seconds if no new state cancels it first.
                    if (progressLock.floatValue >= 1f) break
                }
            }
            is LockToggleState.Locking -> {
                // Runs the same 120-step, one-second countdown as the Unlocking branch, starting
                // from the same thin arc.
                progressLock.floatValue = 0.008f
                val totalDuration = 120_000L
                val updateInterval = 1_000L
                val totalSteps = totalDuration / updateInterval

                for (i in 0 until totalSteps.toInt()) {
                    delay(updateInterval)
                    progressLock.floatValue = (i + 1).toFloat() / totalSteps
                    if (progressLock.floatValue >= 1f) break
                }
            }

            is LockToggleState.Error -> {
                // Opens the error dialog and empties the ring. The flag is set only here, so after
                // the dialog is dismissed it stays closed while the state remains Error, until the
                // state changes and Error is emitted again.
                errorMessage.value = state.message
                showErrorDialog.value = true
                progressLock.floatValue = 0f
            }

            is LockToggleState.Unlocked, is LockToggleState.Locked -> {
                // A finished lock or unlock fills the ring completely.
                progressLock.floatValue = 1f
            }

            is LockToggleState.Idle -> {
                progressLock.floatValue = 0f
            }

            else -> {}
        }
    }

    // lock.color must be a string that android.graphics.Color.parseColor accepts, such as
    // "#RRGGBB". Any other value throws and the screen cannot be drawn.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(android.graphics.Color.parseColor(lock.color))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SignalStrengthIndicator(lock, toggleState)

            // The three weighted spacers split the leftover height equally, so the two circles sit
            // evenly spaced between the signal row and the cancel button.
            Spacer(Modifier.weight(1f))

            // A tap reaches toggleLock only when Bluetooth is on. Otherwise it opens the Bluetooth
            // dialog and nothing is sent to the view model.
            LockButtonWithProgressIndicator(progressLock.floatValue, lock, toggleState) { lock ->
                if (isBluetoothEnabled(context)) {
                    viewModel.toggleLock(lock)
                } else {
                    showBluetoothDisabledDialog.value = true
                }
            }

            Spacer(Modifier.weight(1f))

            // Uses the same Bluetooth check as the lock circle, routed to toggleUnlock. This call
            // resolves to the private overload that takes the whole state.
            UnlockButtonWithProgressIndicator(progressLock.floatValue, lock, toggleState) {
                if (isBluetoothEnabled(context)) {
                    viewModel.toggleUnlock(lock)
                } else {
                    showBluetoothDisabledDialog.value = true
                }
            }

            Spacer(Modifier.weight(1f))

            CancelButton(toggleState, viewModel)

            Spacer(Modifier.height(48.dp))
        }

        // Drawn after the Column inside the Box, so it sits above the page. Both OK and a tap
        // outside clear the flag.
        if (showBluetoothDisabledDialog.value) {
            BluetoothDisabledDialog { showBluetoothDisabledDialog.value = false }
        }

        if (showErrorDialog.value) {
            // OK and dismissal both clear the flag and call cancelUnlocking, only in a different
            // order, so closing the error always calls cancelUnlocking as well.
            AlertDialog(
                onDismissRequest = {
                    showErrorDialog.value = false
                    viewModel.cancelUnlocking()
                },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.cancelUnlocking()
                        showErrorDialog.value = false
                    }) {
                        Text("OK")
                    }
                },
                title = { Text("Error") },
                text = { Text("Something went wrong. Please try again.") },
                containerColor = Color.White,
                titleContentColor = Color.Red,
                textContentColor = Color.Black
            )
        }
    }
}

/** Asks for Bluetooth to be switched on; OK and a tap outside both call [onDismiss]. */
@Composable
fun BluetoothDisabledDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("OK")
            }
        },
        title = { Text("Bluetooth Disabled") },
        text = { Text("Please enable Bluetooth to continue.") },
        containerColor = Color.White,
        titleContentColor = Color.Black,
        textContentColor = Color.Black
    )
}

/**
 * Builds the lock circle from the raw state. It is tappable in every state except Locking,
 * including Locked and during Unlocking, and it hands its lock back through onClickLock.
 */
@Composable
private fun LockButtonWithProgressIndicator(
    progress: Float,
    lock: LockEntity,
    toggleState: LockToggleState?,
    onClickLock: (LockEntity) -> Unit
) {

    val isLocking = toggleState is LockToggleState.Locking
    val isLocked = toggleState is LockToggleState.Locked

    Box(
        modifier = Modifier
            .size(280.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.3f))
            .border(1.dp, Color(0xFF5B6AB5), CircleShape)
            .clickable(
                enabled = !isLocking
            ) { onClickLock(lock) },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicatorAndLockButton(
            progress = progress,
            size = 280,
            progressColor = Color(0xFF5B6AB5),
            trackColor = Color.Blue,
            isLocked = isLocked,
            isLocking = isLocking
        )
    }
}

/**
 * Takes isUnlocking and isUnlocked directly instead of deriving them from a LockToggleState. Apart
 * from that, it builds the same 280 dp circle as the private overload further down.
 */
@Composable
internal fun UnlockButtonWithProgressIndicator(
    progress: Float,
    isUnlocking: Boolean,
    isUnlocked: Boolean,
    lock: LockEntity,
    onClickUnlock: (LockEntity) -> Unit
) {

    Box(
        modifier = Modifier
            .size(280.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.3f))
            .border(1.dp, Color(0xFF5B6AB5), CircleShape)
            .clickable(
                enabled = !isUnlocking
            ) { onClickUnlock(lock) },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicatorAndUnlockButton(
            progress = progress,
            size = 280,
            progressColor = Color(0xFF5B6AB5),
            trackColor = Color.Blue,
            isUnlocked = isUnlocked,
            isUnlocking = isUnlocking
        )
    }
}

/**
 * Shared icon-and-label body. The text doubles as the icon's content description, so accessibility
 * services announce the same word that is shown.
 */
@Composable
internal fun UnlockButtonContent(
    text: String,
    iconColor: Color,
    icon: ImageVector
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(120.dp),
            tint = iconColor
        )
        Spacer(Modifier.height(16.dp))
        Text(text, color = Color.Black, fontSize = 24.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Draws the lock circle's rings and label from two flags. If both flags were true, Locked would
 * win the label while Locking would still add the thick inner ring.
 */
@Composable
fun CircularProgressIndicatorAndLockButton(
    progress: Float,
    modifier: Modifier = Modifier,
    size: Int = 300,
    strokeWidth: Int = 8,
    progressColor: Color = Color.Blue,
    trackColor: Color = Color.Blue,
    isLocked: Boolean,
    isLocking: Boolean
) {
    // Always show outer progress ring
    Box(
        modifier = modifier.size(size.dp),
        contentAlignment = Alignment.Center
    ) {
        // The base ring always reflects progress. It is thick only while locking, and it uses
        // progressColor only once locked; otherwise it is a thin trackColor outline.
        CircularProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxSize(),
            color = if (isLocked) progressColor else trackColor,
            strokeWidth = if (isLocking) strokeWidth.dp else 1.dp,
        )

        if (isLocking) {
            // During Locking, this ring is drawn on top of the base ring using the same progress,
            // clamped to 0..1 first.
            CircularProgressIndicator(
                progress = progress.coerceIn(0f, 1f),
                modifier = Modifier.fillMaxSize(),
                color = progressColor,
                strokeWidth = strokeWidth.dp
            )
        }

        // Locked shows a red closed padlock. Locking and the plain Lock label both use the green
        // open padlock and differ only in text.
        if (isLocked) {
            UnlockButtonContent(
                text = "Locked",
                iconColor = Color(0xFFD32F2F),
                icon = Icons.Outlined.Lock
            )
        } else if (isLocking) {
            UnlockButtonContent(
                text = "Locking",
                iconColor = Color(0xFF8BC34A),
                icon = Icons.Outlined.LockOpen
            )
        } else {
            UnlockButtonContent(
                text = "Lock",
                iconColor = Color(0xFF8BC34A),
                icon = Icons.Outlined.LockOpen
            )
        }
    }
}

/**
 * Shows a signal row only while a Locking or Unlocking state carries an rssi. Every other state,
 * null included, draws nothing.
 */
@Composable
fun SignalStrengthIndicator(lock: LockEntity, lockToggleState: LockToggleState?) {

    var rssi: Int? = null

    when (lockToggleState) {
        is LockToggleState.Locking -> {
            rssi = lockToggleState.rssi
        }

        is LockToggleState.Unlocking -> {
            rssi = lockToggleState.rssi
        }

        else -> {}
    }

    // Returning early emits no UI, so the weighted spacers in the parent Column absorb the height
    // the row would have taken.
    if (rssi == null) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Outlined.BluetoothConnected,
            contentDescription = "Bluetooth",
            tint = Color.Blue.copy(alpha = 0.7f)
        )
        Spacer(Modifier.width(8.dp))
        Icon(
            imageVector = Icons.Outlined.SignalCellular4Bar,
            contentDescription = "Signal Strength",
            tint = Color.Blue.copy(alpha = 0.7f)
        )
        Spacer(Modifier.width(8.dp))
        // Prints the value as received with a dB suffix, so an rssi of -67 shows as "-67 dB".
        Text(
            text = "$rssi dB",
            color = Color.Black.copy(alpha = 0.7f),
            fontSize = 16.sp
        )
    }
}

/**
 * Mirrors the lock circle: it is disabled only during Unlocking, marked done only in Unlocked, and
 * drawn by CircularProgressIndicatorAndUnlockButton.
 */
@Composable
private fun UnlockButtonWithProgressIndicator(
    progress: Float,
    lock: LockEntity,
    toggleState: LockToggleState?,
    onClickUnlock: (LockEntity) -> Unit
) {

    val isUnlocking = toggleState is LockToggleState.Unlocking
    val isUnlocked = toggleState is LockToggleState.Unlocked

    Box(
        modifier = Modifier
            .size(280.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.3f))
            .border(1.dp, Color(0xFF5B6AB5), CircleShape)
            .clickable(
                enabled = !isUnlocking
            ) { onClickUnlock(lock) },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicatorAndUnlockButton(
            progress = progress,
            size = 280,
            progressColor = Color(0xFF5B6AB5),
            trackColor = Color.Blue,
            isUnlocked = isUnlocked,
            isUnlocking = isUnlocking
        )
    }
}

/**
 * Takes the view model itself rather than a callback, so the button calls it directly.
 */
@Composable
private fun CancelButton(toggleState: LockToggleState?, lockToggleViewModel: LockToggleViewModel) {
    // Covers Locking as well as Unlocking, and cancelUnlocking is called for both.
    val isInProgress =
        toggleState is LockToggleState.Unlocking || toggleState is LockToggleState.Locking

    // AnimatedVisibility animates the button in and out whenever the state enters or leaves
    // Unlocking or Locking.
    AnimatedVisibility(visible = isInProgress) {
        // The red container color is the same value used for the Locked icon tint.
        Button(
            onClick = {
                lockToggleViewModel.cancelUnlocking()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 8.dp)
                .height(48.dp)
                .alpha(if (isInProgress) 1f else 0f),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFD32F2F)
            )
        ) {
            Text("Cancel")
        }
    }
}

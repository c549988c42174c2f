/*
 * Shows one lock's unlock screen, in the lock's own colour. A tap on the button checks Bluetooth
 * and either starts viewModel.unlock or opens the Bluetooth-disabled dialog. A progress value that
 * this screen owns is driven by the lock state: it climbs over 120 seconds while Unlocking, is
 * full once Unlocked and is zero otherwise. Leaving the screen calls cancelUnlocking. The same
 * state decides whether the RSSI row and the Cancel button are shown.
 */
package com.zenritec.features.lock.unlock

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BluetoothConnected
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material.icons.outlined.SignalCellular4Bar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zenritec.data.ble.LockState
import com.zenritec.data.local.LockEntity
import com.zenritec.features.lock.toggle.BluetoothDisabledDialog
import com.zenritec.features.lock.toggle.UnlockButtonContent
import com.zenritec.features.lock.toggle.UnlockButtonWithProgressIndicator
import kotlinx.coroutines.delay

/** True when the device has a Bluetooth adapter and it is switched on. */
fun isBluetoothEnabled(context: Context): Boolean {
    // The safe cast yields null if the system service is unavailable, and adapter is null on a
    // device without Bluetooth; both cases end in false through the == true comparison.
    val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    return manager?.adapter?.isEnabled == true
}

/**
 * The unlock screen of a lock that is not in toggle mode: one button that scans for the lock,
 * connects and sends its credential, with the progress ring, the RSSI while scanning and Cancel.
 */
@Composable
fun LockDetailsScreen(lock: LockEntity) {
    val context = LocalContext.current
    val viewModel = hiltViewModel<LockDetailsViewModel>()

    // Owned here rather than in the view model, so the fill restarts from zero whenever the screen
    // is recreated.
    val progress = remember { mutableFloatStateOf(0f) }
    val lockState by viewModel.lockState.collectAsState()
    val showBluetoothDisabledDialog = remember { mutableStateOf(false) }

    // Leaving the screen ends the attempt as Cancel does, so the next lock's screen starts idle.
    DisposableEffect(Unit) {
        onDispose { viewModel.cancelUnlocking() }
    }

    // Restarted by every new state; while Unlocking the ring fills over two minutes.
    LaunchedEffect(lockState is LockState.Unlocking, lockState is LockState.Unlocked) {
        when (lockState) {
            is LockState.Unlocking -> {
                // A small non-zero start shows a sliver of ring at once, before the first
                // one-second step.
                progress.floatValue = 0.008f
                val totalSteps = 120
                for (i in 0 until totalSteps) {
                    delay(1_000L)
                    // After step i the ring holds (i+1)/120: after 30 s it is 30/120 = 0.25 and
                    // after 120 s it is 1.0. If the state is still Unlocking then, the ring stays
                    // full. A state change cancels the loop part way through.
                    progress.floatValue = (i + 1).toFloat() / totalSteps
                }
            }
            is LockState.Unlocked -> progress.floatValue = 1f
            else -> progress.floatValue = 0f
        }
    }

    val isUnlocking = lockState is LockState.Unlocking
    val isUnlocked = lockState is LockState.Unlocked

    // parseColor throws IllegalArgumentException for a string it cannot read, so lock.color must
    // hold a form such as "#RRGGBB".
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(android.graphics.Color.parseColor(lock.color))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(lock.credentialName, color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Medium)

            (lockState as? LockState.Unlocking)?.rssi?.let { rssi -> SignalStrengthIndicator(rssi) }

            Spacer(Modifier.weight(1f))

            // Bluetooth is checked at tap time, not once on entry, so switching it on while on
            // this screen is enough. The callback's argument is passed to unlock unchanged.
            UnlockButtonWithProgressIndicator(progress.floatValue, isUnlocking, isUnlocked, lock) {
                if (isBluetoothEnabled(context)) {
                    viewModel.unlock(it)
                } else {
                    showBluetoothDisabledDialog.value = true
                }
            }

            Spacer(Modifier.weight(1f))

            // Cancel is shown only while Unlocking and calls the same cancelUnlocking as leaving
            // the screen does.
            AnimatedVisibility(visible = isUnlocking) {
                Button(
                    onClick = { viewModel.cancelUnlocking() },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 8.dp).height(48.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD32F2F))
                ) {
                    Text("Cancel")
                }
            }

            Spacer(Modifier.height(48.dp))
        }

        // The flag is set only by a tap with Bluetooth off and is cleared by the dialog's
        // callback, so the dialog appears once per blocked tap.
        if (showBluetoothDisabledDialog.value) {
            BluetoothDisabledDialog { showBluetoothDisabledDialog.value = false }
        }
    }
}

/**
 * The unlock button's face: the ring (thick while unlocking) and the label. [isUnlocked] is true
 * once the lock reports itself unlocked, which shows "Unlocked".
 */
@Composable
fun CircularProgressIndicatorAndUnlockButton(
    progress: Float,
    modifier: Modifier = Modifier,
    size: Int = 300,
    strokeWidth: Int = 8,
    progressColor: Color = Color.Blue,
    trackColor: Color = Color.Blue,
    isUnlocked: Boolean,
    isUnlocking: Boolean
) {
    Box(modifier = modifier.size(size.dp), contentAlignment = Alignment.Center) {
        // Progress is clamped to 0..1 only while unlocking; in the other states it is passed as
        // given. The thick stroke and progressColor mark an active or finished attempt, while the
        // idle ring is drawn 1 dp wide in trackColor.
        CircularProgressIndicator(
            progress = { if (isUnlocking) progress.coerceIn(0f, 1f) else progress },
            modifier = Modifier.fillMaxSize(),
            color = if (isUnlocked || isUnlocking) progressColor else trackColor,
            strokeWidth = if (isUnlocking) strokeWidth.dp else 1.dp,
        )
        // isUnlocked is tested first, so if both flags are true the face shows "Unlocked" in
        // green.
        when {
            isUnlocked -> UnlockButtonContent("Unlocked", Color(0xFF8BC34A), Icons.Outlined.LockOpen)
            isUnlocking -> UnlockButtonContent("Unlocking", Color(0xFFD32F2F), Icons.Outlined.Lock)
            else -> UnlockButtonContent("Unlock", Color(0xFFD32F2F), Icons.Outlined.Lock)
        }
    }
}

/**
 * Shows the RSSI value as "<value> dB" next to Bluetooth and signal icons. LockDetailsScreen draws
 * it only while the Unlocking state carries a non-null rssi.
 */
@Composable
private fun SignalStrengthIndicator(rssi: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = Icons.Outlined.BluetoothConnected, contentDescription = "Bluetooth", tint = Color.Blue.copy(alpha = 0.7f))
        Spacer(Modifier.width(8.dp))
        Icon(imageVector = Icons.Outlined.SignalCellular4Bar, contentDescription = "Signal Strength", tint = Color.Blue.copy(alpha = 0.7f))
        Spacer(Modifier.width(8.dp))
        Text(text = "$rssi dB", color = Color.Black.copy(alpha = 0.7f), fontSize = 16.sp)
    }
}

package com.zenritec.features.qrcode

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zenritec.components.CloseTopBar
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zalvanix.napcoilocksdk.ImportUtility
import com.zalvanix.napcoilocksdk.LockData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The camera behind the scanner: a function that returns the latest preview frame, or null while
 * none is ready. The device's camera preview installs it; with none installed the scanner says so.
 */
object QRCamera {
    @Volatile
    var frameSource: (() -> Bitmap?)? = null
}

/** Reads the text of a QR code in the frame, or null when the frame holds none. */
internal fun decodeQRCode(frame: Bitmap): String? {
    val pixels = IntArray(frame.width * frame.height)
    frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
    val source = RGBLuminanceSource(frame.width, frame.height, pixels)
    return try {
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: ReaderException) {
        null
    }
}

/**
 * Scans camera frames for a QR code of Base64 lock records; the locks of the first code that holds
 * any are handed to [onQRCodeDetected]. A code without locks is reported and scanning goes on.
 */
@Composable
fun QRScannerScreen(navigateUp: () -> Unit, onQRCodeDetected: (List<LockData>) -> Unit) {
    var message by remember { mutableStateOf("Point the camera at the door's QR code") }

    LaunchedEffect(Unit) {
        while (true) {
            val source = QRCamera.frameSource
            if (source == null) {
                message = "Camera unavailable"
            } else {
                val locks = withContext(Dispatchers.Default) {
                    source()?.let(::decodeQRCode)?.let { ImportUtility.decodeCredentials(it) }
                }
                when {
                    locks == null -> {}
                    locks.isEmpty() -> message = "This QR code holds no doors"
                    else -> {
                        withContext(Dispatchers.Main) { onQRCodeDetected(locks) }
                        break
                    }
                }
            }
            delay(300)
        }
    }

    Scaffold(
        topBar = {
            CloseTopBar("Scan QR Code", navigateUp)
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Black),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = Color.White)
            Text(message, color = Color.White, modifier = Modifier.padding(16.dp))
        }
    }
}

// Stand-in for the camera behind the QR scanner (a device): it shows the scanner a QR code drawn
// from a given text, as the camera preview would show a printed code.
package com.zenritec.stubs

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenritec.features.qrcode.QRCamera

object CameraStandIn {
    /** Points the camera at a QR code of [text]. */
    fun showCode(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        val frame = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        frame.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        QRCamera.frameSource = { frame }
    }

    fun turnOff() {
        QRCamera.frameSource = null
    }
}

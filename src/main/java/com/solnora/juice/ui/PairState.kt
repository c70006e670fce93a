/*
 * Holds the pairing screen's state and renders text as a QR code for Compose. qrImage encodes with
 * ZXing, turns each matrix cell into one black or white ARGB pixel, and wraps the Android Bitmap
 * as an ImageBitmap.
 */
package com.solnora.juice.ui

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

data class PairState(
    val mode: Int,
    val code: String?,
    val qr: androidx.compose.ui.graphics.ImageBitmap?,
    val expiresIn: String?,
    val busy: Boolean,
    val error: String?,
    val joined: Boolean,
    val syncNote: String,
)

/** [text] as a black-on-white QR code of [size] pixels a side. */
fun qrImage(text: String, size: Int = 512): ImageBitmap {
    val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    /**
     * Cells are read row by row: for width 512, index 1025 is x = 1, y = 2.
     */
    val px = IntArray(m.width * m.height) { i -> if (m.get(i % m.width, i / m.width)) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(px, m.width, m.height, Bitmap.Config.ARGB_8888).asImageBitmap()
}

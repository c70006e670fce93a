package com.solnora.juice.widget

import android.app.PendingIntent
import android.graphics.Bitmap

/**
 * Image node: a Bitmap tinted with [tint], with optional description, padding, click action and key.
 */
class Img(
    val bmp: Bitmap,
    val tint: SizePair,
    val desc: String? = null,
    val pad: Pad = Pad.ZERO,
    val click: PendingIntent? = null,
    val key: String = "",
) : Node()

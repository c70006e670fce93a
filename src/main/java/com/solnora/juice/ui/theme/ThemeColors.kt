package com.solnora.juice.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Single shared palette (the Kotlin form of ThemeColors.java: Java cannot declare Color members
 * that Kotlin reads as Color). High and Track start equal but are separate values.
 */
object ThemeColors {
    val primary = Color(0xFF3D7F14)
    val onPrimary = Color.White
    val container = Color(0xFFD4EDC0)
    val onContainer = Color(0xFF123A04)
    val surface = Color(0xFFF6F8F1)
    val card = Color(0xFFFFFFFF)
    val low = Color(0xFFEEF2E7)
    val high = Color(0xFFE4EADB)
    val onSurface = Color(0xFF1A1C17)
    val onSV = Color(0xFF5A6352)
    val outline = Color(0xFFC4CCBA)
    val warn = Color(0xFF9A5B00)
    val warnC = Color(0xFFFBE3C2)
    val onWarnC = Color(0xFF5B3500)
    val err = Color(0xFFB3261E)
    val errC = Color(0xFFF9DEDC)
    val hot = Color(0xFFB9530C)
    val hotC = Color(0xFFFCE4D2)
    val onHotC = Color(0xFF5A2600)
    val screen = Color(0xFF5F6FB0)
    val track = Color(0xFFE4EADB)
}

/** Short names of the palette, used by the widget configuration screen. */
typealias C = ThemeColors

/** Short name of the palette, used by the device and settings screens. */
typealias J = ThemeColors

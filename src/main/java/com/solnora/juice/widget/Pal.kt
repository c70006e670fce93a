package com.solnora.juice.widget

import android.os.Build

/**
 * Resolved palette: each color token as a light/dark pair, plus the
 * user's theme selection.
 */
class Pal(
    val bg: SizePair,
    val bgAlpha: Int,
    val text: SizePair,
    val sub: SizePair,
    val primary: SizePair,
    val track: SizePair,
    val hot: SizePair,
    /** 0 DYNAMIC · 1 LIGHT · 2 DARK. */
    val theme: Int,
    /** Ambient darkness; picks the dark color when the theme is dynamic. */
    val night: Boolean,
    /** Level color; defaults to [primary]. */
    val level: SizePair = primary,
    /** Second level color; null when unset. */
    val level2: SizePair? = null,
    /** Whether the background is drawn as a wallpaper backdrop. */
    val onWall: Boolean = false,
    /** Drop-shadow color per brightness. */
    val shadow: SizePair = SizePair(0xFF000000.toInt(), 0xFF000000.toInt()),
) {

    /** True when the dynamic theme is selected on API 31 or later. */
    val dayNight: Boolean get() = theme == WidgetConfig.THEME_SYSTEM && Build.VERSION.SDK_INT >= 31

    /** Resolve a token pair to the active color: LIGHT uses the light
     *  color, DARK the dark one, otherwise [night] decides. */
    fun now(c: SizePair): Int = when (theme) {
        // An explicit theme ignores night; any theme value other than 1 or 2, including ones
        // outside 0..2, falls through and behaves as dynamic.
        WidgetConfig.THEME_LIGHT -> c.l
        // DARK returns the dark color even on API levels below 31, where dayNight is false.
        WidgetConfig.THEME_DARK -> c.d
        else -> if (night) c.d else c.l
    }
}

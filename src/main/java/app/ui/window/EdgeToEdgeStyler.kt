/*
 * Overrides the base bar styling with fixed colors and contrast settings, then runs the same icon
 * step as the base: each dark flag is inverted and given to an insets controller chosen by SDK
 * level.
 */
package app.ui.window

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import app.ui.window.G_2
import c3.a_2
import s1.S_2
import s1.T_2
import s1.U_2

/**
 * Makes both bars transparent, turns off the status bar contrast scrim and keeps the one of the
 * navigation bar.
 */
open class EdgeToEdgeStyler : CutoutWindowStyler() {
    @Suppress("DEPRECATION")
    override fun applySystemBarStyles(
        statusBarStyle: G_2,
        navigationBarStyle: G_2,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    ) {
        a5.a_2.I(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = true

        // API 35 and up gets U_2, 30 to 34 gets T_2 and older S_2; a device on API 33 therefore
        // takes T_2.
        val insetsController: a_2 =
            if (Build.VERSION.SDK_INT >= 35) {
                U_2(window)
            } else if (Build.VERSION.SDK_INT >= 30) {
                T_2(window)
            } else {
                S_2(window)
            }
        insetsController.m0(!statusBarIsDark)
        insetsController.l0(!navigationBarIsDark)
    }
}

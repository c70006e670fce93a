/*
 * Base of the bar styler chain that CutoutWindowStyler and EdgeToEdgeStyler extend; a subclass may
 * replace applySystemBarStyles wholesale, as EdgeToEdgeStyler does, so this body runs only where
 * none overrides it.
 */
package app.ui.window

import android.os.Build
import android.view.View
import android.view.Window
import app.ui.window.G_2
import c3.a_2
import s1.S_2
import s1.T_2
import s1.U_2

abstract class SystemBarStyler {
    // Colors the bars from the given styles and picks light or dark bar icons.
    @Suppress("DEPRECATION")
    open fun applySystemBarStyles(
        statusBarStyle: G_2,
        navigationBarStyle: G_2,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    ) {
        a5.a_2.I(window, false)
        // A dark status bar takes the style's b color and a light one its a; the navigation bar
        // chooses the same way.
        window.statusBarColor =
            if (statusBarIsDark) statusBarStyle.b else statusBarStyle.a
        window.navigationBarColor =
            if (navigationBarIsDark) navigationBarStyle.b else navigationBarStyle.a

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

/*
 * Adds to bar styling a call that lets the window lay out into short-edge display cutouts.
 */
package app.ui.window

import android.view.Window
import android.view.WindowManager

abstract class CutoutWindowStyler : SystemBarStyler() {
    open fun setShortEdgesCutout(window: Window) {
        window.attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

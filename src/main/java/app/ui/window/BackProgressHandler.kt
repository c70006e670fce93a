package app.ui.window

import app.ui.window.D_2
import app.ui.window.b_2

/**
 * Kind 0 records the last enabled callback as the one in progress, calling the dispatcher's b()
 * first when one is already set. Other kinds only look that callback up without using it.
 */
class BackProgressHandler(@JvmField val dispatcher: D_2, @JvmField val kind: Int) : (b_2) -> Unit {
    override fun invoke(backEvent: b_2) {
        when (kind) {
            0 -> {
                // Searches from the end, so the last added enabled callback wins; null when none
                // is enabled.
                val callback = dispatcher.b.lastOrNull { it.a }
                // b() runs while c_3 still holds the previous callback, before it is replaced.
                if (dispatcher.c_3 != null) {
                    dispatcher.b()
                }
                dispatcher.c_3 = callback
            }
            else -> {
                if (dispatcher.c_3 == null) {
                    dispatcher.b.lastOrNull { it.a }
                }
            }
        }
    }
}

package app.ui.window

import app.ui.window.D_2

// Calls the dispatcher's b() for kind 1 and its c() for every other kind.
class BackActionRunner(@JvmField val dispatcher: D_2, @JvmField val kind: Int) : () -> Unit {
    /**
     * Any kind other than 0 and 1 falls back to c() instead of failing.
     */
    override fun invoke() {
        when (kind) {
            0 -> dispatcher.c()
            1 -> dispatcher.b()
            else -> dispatcher.c()
        }
    }
}

package app.ui.window

import app.ui.window.k_2
import app.ui.window.o_2

/** Holds a lock object, an enabled flag and a list of callbacks. */
class CallbackRegistry(
    executor: k_2,
    onBackInvokedCallback: o_2?
) {
    /**
     * A fresh object per registry, so each instance has its own monitor.
     */
    @JvmField
    val lock = Any()

    @JvmField
    val callbacks: ArrayList<Any> = arrayListOf()

    @JvmField
    var enabled = false
}

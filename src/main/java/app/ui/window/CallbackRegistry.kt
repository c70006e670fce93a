package app.ui.window

import java.util.concurrent.Executor

/** Holds a lock object, an enabled flag and a list of callbacks. */
class CallbackRegistry(
    executor: Executor,
    onBackInvokedCallback: (() -> Unit)?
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

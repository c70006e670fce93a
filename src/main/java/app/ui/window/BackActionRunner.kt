package app.ui.window

import androidx.activity.OnBackPressedDispatcher

// Calls the dispatcher's dispatchOnBackCancelled() for kind 1 and its onBackPressed() for every
// other kind.
class BackActionRunner(@JvmField val dispatcher: OnBackPressedDispatcher, @JvmField val kind: Int) : () -> Unit {
    /**
     * Any kind other than 0 and 1 falls back to onBackPressed() instead of failing.
     */
    override fun invoke() {
        when (kind) {
            0 -> dispatcher.onBackPressed()
            1 -> dispatcher.dispatchOnBackCancelled()
            else -> dispatcher.onBackPressed()
        }
    }
}

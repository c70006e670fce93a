package com.solnora.juice.ui

import com.solnora.juice.core.RunApp

/** Orders apps by wake minutes, largest first; missing values count as 0. */
class WakeMinDescending : Comparator<RunApp> {
    /**
     * Comparing b against a sorts descending; a null wakeMin ranks as 0.0.
     */
    override fun compare(a: RunApp, b: RunApp): Int =
        (b.wakeMin ?: 0.0).compareTo(a.wakeMin ?: 0.0)
}

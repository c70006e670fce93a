package com.solnora.juice.core

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Decides what to show for an app's battery use:
 *
 *  - Android's own per-app mAh, preferred whenever enabled and present.
 *  - otherwise, the % estimate (marked "estimate").
 */
object AppBattery {
    data class Shown(
        val label: String,
        val value: String,
        val window: String?,           // scope label for the exact value, or null for the estimate
        val fromAndroid: Boolean,
    )

    const val LABEL_ANDROID = "Battery (from Android)"
    const val LABEL_ESTIMATE = "Battery (estimate)"

    /** Exact value text: "12 mAh · 8%" when design capacity is known, else "12 mAh". */
    fun exactText(mah: Double, designMah: Double?): String {
        // Values below 1 mAh read "under 1 mAh" instead of rounding to "1 mAh"; others use US
        // digit grouping, e.g. 1234.6 → "1,235 mAh".
        val mahText = if (mah < 1) "under 1 mAh" else "${"%,d".format(Locale.US, mah.roundToInt())} mAh"
        val pct = pctOf(mah, designMah) ?: return mahText
        // 12 mAh of a 4000 mAh design is 0.3%, shown as "under 1%" rather than "0%".
        val pctText = if (pct < 1) "under 1%" else "${pct.roundToInt()}%"
        return "$mahText · $pctText"
    }

    /** mAh → % of design capacity, or null when the capacity is unknown or below 500 mAh. */
    fun pctOf(mah: Double, designMah: Double?): Double? {
        // Written as !(x >= 500) so a NaN capacity is rejected too, since every NaN comparison is
        // false.
        if (designMah == null || !(designMah >= 500)) return null
        return (mah / designMah) * 100.0
    }

    fun estimateText(pct: Double?): String = when {
        pct == null -> "--"
        // The threshold is 0.5, not 1 as in exactText, so 0.5..1 rounds to "~1%".
        pct < 0.5 -> "under 1%"
        else -> "~${pct.roundToInt()}%"
    }

    /**
     * Pick what to display.
     *
     * @param exactEnabled the user's opt-in for exact (Android) numbers.
     * @param mah         mAh for this app, if any.
     * @param designMah   design capacity (mAh) — when known, the exact value also shows its share of the battery.
     * @param window      scope label shown with the exact value.
     * @param estimatePct the relative % estimate (fallback).
     */
    fun choose(
        exactEnabled: Boolean,
        mah: Double?,
        designMah: Double?,
        window: String,
        estimatePct: Double?,
    ): Shown = if (exactEnabled && mah != null && !mah.isNaN() && mah >= 0) {
        // Reached only with the opt-in and a non-negative, non-NaN mAh; otherwise the estimate is
        // shown with a null window.
        Shown(LABEL_ANDROID, exactText(mah, designMah), window, true)
    } else {
        Shown(LABEL_ESTIMATE, estimateText(estimatePct), null, false)
    }

    fun widgetPct(mah: Double, designMah: Double?): Int? = pctOf(mah, designMah)?.roundToInt()

    /**
     * A snapshot that isn't ok yields null just like a missing uid, so choose falls back to the
     * estimate.
     */
    fun mahFor(uid: Int, snap: Checkin.Snapshot?): Double? =
        snap?.takeIf { it.ok }?.apps?.get(uid)
}

package com.solnora.juice.core

import kotlinx.serialization.Serializable
import kotlin.math.roundToInt

/** Extra run data kept as JSON: per-app usage, exact mAh figures, parts, build and data source. */
@Serializable
data class RunExtra(
    val apps: List<RunApp> = emptyList(),
    val exactTotalMah: Double? = null,
    val exactScreenMah: Double? = null,
    val parts: Map<String, Double> = emptyMap(),
    val build: String = "",
    val source: String = "estimate",
) {
    fun encode(): String = JuiceJson.json.encodeToString(serializer(), this)

    /** Top `limit` apps, largest first, as label to chip text: percent of `totalMah` (or mAh without it)
     *  for exact sources, the estimated percent otherwise. */
    fun topApps(limit: Int = 3, totalMah: Double? = null): List<Pair<String, String>> {
        // Any source containing "exact" ranks by per-app mAh; the default "estimate" ranks by
        // estPct.
        val exact = source.contains("exact")
        return apps
            .mapNotNull { a -> val m = if (exact) a.mah else a.estPct; m?.takeIf { it > 0.0 }?.let { a to it } }
            .sortedByDescending { it.second }
            .take(limit)
            .map { (a, amt) ->
                val chip = if (exact && totalMah != null && totalMah > 0) pctText(amt / totalMah * 100)
                           else if (exact) "${amt.roundToInt()} mAh"
                           else pctText(amt)
                a.label to chip
            }
    }

    companion object {
        /**
         * Shares under 1 show as "<1%", e.g. 5 of 1000 mAh gives 0.5.
         */
        private fun pctText(p: Double) = if (p < 1) "<1%" else "${p.roundToInt()}%"

        /**
         * Null, blank or unparsable input gives a default RunExtra instead of throwing.
         */
        fun decode(s: String?): RunExtra = if (s.isNullOrBlank()) RunExtra() else runCatching { JuiceJson.json.decodeFromString(serializer(), s) }.getOrDefault(RunExtra())
    }
}

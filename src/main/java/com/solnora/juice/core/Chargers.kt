package com.solnora.juice.core

import kotlin.math.roundToInt

/**
 * Source-profile engine. A charging source is identified by a signature --
 * plug type plus an estimated wattage bucket -- and summarised into a profile.
 * "Slow charge" means a charge whose steady mid-band wattage is well below the
 * best steady sessions seen on the SAME signature.
 *
 * The mV source is injected (mvOf) so this object does not read voltage itself.
 */
object Chargers {

  data class Profile(
    val key: String, val charges: Int, val bestAvgMw: Int?, val lastAvgMw: Int?,
    val lastAt: Long, val slowLast: Boolean,
  )

  /** Minimal charge view the engine sorts. */
  data class ChargeView(val start: Long, val key: String, val avgMw: Int?, val maxMw: Int?)

  /** Plug type + estimated-wattage bucket (rounded to whole W); 0 bucket = unknown; blank plug = "other". */
  fun key(pluggedName: String, capacityMas: Int?, voltageMv: Int?): String {
    val wh = if (capacityMas != null && voltageMv != null && capacityMas > 0 && voltageMv > 0)
      /**
       * Converting to Double before multiplying keeps the product from overflowing Int. For
       * example, 2,000,000,000 × 3,850 / 10¹² = 7.7, which rounds to bucket 8.
       */
      Math.round(capacityMas.toDouble() * voltageMv / 1_000_000_000_000.0).toInt() else 0
    val plug = pluggedName.ifBlank { "other" }
    return "$plug-$wh"
  }

  /** Default display name for a source key. */
  fun defaultName(key: String): String {
    // substringAfterLast still finds the bucket if the plug name contains '-'. A plug named that
    // way matches no case and shows as "Charger".
    val plug = key.substringBefore('-'); val wh = key.substringAfterLast('-').toIntOrNull() ?: 0
    val base = when (plug) { "wireless" -> "Wireless charger"; "ac" -> "Wall charger"; "usb" -> "USB port"; "dock" -> "Dock"; else -> "Charger" }
    return if (wh > 0) "$base · says up to $wh W" else base
  }

  // Median mid-band (20..80 %) plugged mW of the rows with positive current (>=3, else null -- too few to trust).
  fun avgMw(samples: List<RunSample>, mvOf: (RunSample) -> Int?): Int? {
    val mw = samples
      .filter { it.plugged && it.pct in 20..80 && (it.ma ?: 0) > 0 }
      .mapNotNull { s -> mvOf(s)?.let { (s.ma!!.toLong() * it / 1000).toLong() } }
    // For an even count this takes the upper middle value, e.g. index 2 of 4.
    return if (mw.size < 3) null else mw.sorted()[mw.size / 2].toInt()
  }

  fun profiles(all: List<ChargeView>): List<Profile> =
    all.groupBy { it.key }.map { (k, group) ->
      val sorted = group.sortedBy { it.start }
      val avgs = sorted.mapNotNull { it.avgMw }.sorted()
      // For 10 averages the index is round(9 × 0.9) = 8. For 3 averages it is 2, the maximum.
      val best = if (avgs.isEmpty()) null else avgs[((avgs.size - 1) * 0.9).roundToInt()] // best steady (p90)
      val last = sorted.last()
      Profile(k, sorted.size, best, last.avgMw, last.start, slow(last, best, avgs.size))
    }.sortedByDescending { it.lastAt }

  // Slow = this session's steady mW well below this source's steady BEST on the SAME signature.
  // Needs >=3 steady sessions (an outlier cannot define "best"), and bucketed capacity keeps
  // different sources in different profiles. avgMw is nullable so it only smart-casts under ?.let.
  fun slow(c: ChargeView, best: Int?, steadySessions: Int): Boolean {
    if (steadySessions < 3 || best == null) return false
    // The latest session is itself counted in best. With best 10,000 mW, slow means under 6,000
    // mW.
    return c.avgMw?.let { it < best * 0.6 }
      ?: false // a no-mid-band row isn't judged
  }
}

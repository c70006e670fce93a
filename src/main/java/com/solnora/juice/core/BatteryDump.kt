package com.solnora.juice.core

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Parses `key: value` dump lines for battery health fields. Pure and testable; fields
 * that aren't found stay null.
 */
object BatteryDump {
    data class Health(
        val healthPct: Int? = null,    // from asoc / bsoh* / soh / state of health
        val firstUse: String? = null,  // firstuse / llb cal / first usage
        val made: String? = null,      // llb man / manufactur*
        val cycles: Int? = null,       // battery_cycle* / "cycle count" / msavedbatteryusage
        val source: String = "",       // which key gave healthPct
    )

    /** Digits of [v] read as YYYYMMDD (separators ignored) → "YYYY-MM-DD", null if implausible. */
    fun date(v: String): String? {
        /**
         * Only digits count, so "2019/03/14" and "20190314" both give "2019-03-14"; digits past
         * the eighth are ignored.
         */
        val d = v.filter { it.isDigit() }
        if (d.length < 8) return null
        val y = d.substring(0, 4).toIntOrNull() ?: return null
        val mo = d.substring(4, 6).toIntOrNull() ?: return null
        val dd = d.substring(6, 8).toIntOrNull() ?: return null
        /**
         * Days are checked only against 1..31, so "20190231" passes.
         */
        if (y !in 2010..2100 || mo !in 1..12 || dd !in 1..31) return null
        return "%04d-%02d-%02d".format(y, mo, dd)
    }

    /** Unix seconds → "YYYY-MM-DD", null if implausible. */
    fun epochDate(secs: Long): String? {
        // The bounds are 2010-01-01 and 2100-01-01 at midnight UTC, in seconds.
        if (secs !in 1_262_304_000..4_102_444_800) return null // 2010..2100
        // UTC keeps the date from shifting with the device's time zone.
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        c.timeInMillis = secs * 1000
        return "%04d-%02d-%02d".format(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH),
        )
    }

    fun parse(lines: Sequence<String>): Health {
        var h = Health()
        for (raw in lines) {
            // The first colon splits, so values that contain colons stay whole.
            val colon = raw.indexOf(':')
            // Skips lines with no colon and lines with an empty key.
            if (colon <= 0) continue
            val k = raw.substring(0, colon).trim().lowercase(Locale.ROOT)
            val v = raw.substring(colon + 1).trim()
            // Each branch requires its field to be null, so the first usable line wins; a branch
            // whose field is set lets later branches match.
            when {
                // A health percent outside 40..120 is ignored, so a later line may still supply it.
                h.healthPct == null &&
                    (k.contains("asoc") || k.startsWith("bsoh") || k == "soh" || k.contains("state of health")) ->
                    v.substringBefore(' ').toDoubleOrNull()?.toInt()
                        ?.takeIf { it in 40..120 }?.let {
                        h = h.copy(healthPct = it, source = raw.substring(0, colon).trim())
                    }
                h.firstUse == null &&
                    (k.replace(" ", "").replace("_", "").contains("firstuse") ||
                        k == "llb cal" || k.contains("first usage")) ->
                    h = h.copy(firstUse = date(v))
                h.made == null &&
                    (k == "llb man" || k.contains("manufactur")) ->
                    h = h.copy(made = date(v))
                // msavedbatteryusage is divided by 100 to give cycles.
                h.cycles == null &&
                    (k.contains("battery_cycle") || k == "cycle count" || k == "msavedbatteryusage") ->
                    v.substringBefore(' ').toDoubleOrNull()?.toInt()?.let {
                        // Integer division: 12345 gives 123 cycles.
                        h = h.copy(cycles = if (k == "msavedbatteryusage") it / 100 else it)
                    }
            }
        }
        return h
    }
}

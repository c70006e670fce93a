package com.solnora.juice.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

// The battery-cycle count, taken from the first source that has one:
//   1. Android's own cycle count, accepted only inside a sane range (1..MAX_REAL).
//   2. Manufacturer-exposed totals (makerExtra, then makerFile), checked by makerValue().
//   3. Juice's own sum of charged percentage, dated from the first charge it has seen.
internal object Cycles {
    // Highest cycle count treated as a real reading.
    private const val MAX_REAL = 3000

    // Maker values above this may be in hundredths of a cycle; makerValue() divides them by 100
    // when that result fits Juice's own count.
    const val HUNDREDTHS_ABOVE = 1000

    /**
     * Only rises count: a 20→80 and a 50→90 charge add 60 + 40 = 100 points, which is 1.0 cycle,
     * and a charge that ends lower than it started adds nothing.
     */
    fun juiceCount(charges: List<Charge>): Double =
        charges.sumOf { (it.endPct - it.startPct).coerceAtLeast(0) } / 100.0

    // The manufacturer name capitalized for sentences ("samsung" → "Samsung").
    private fun makerName(raw: String): String {
        val s = raw.trim()
        // A blank manufacturer still yields a phrase that reads well after "Counted by".
        if (s.isEmpty()) return "the phone maker"
        // Lowercasing first means "SAMSUNG" also comes out as "Samsung".
        val low = s.lowercase(Locale.US)
        return low.replaceFirstChar { it.titlecase(Locale.US) }
    }

    // Whole or larger values render as a rounded whole number ("230"); a fractional value below 10
    // gets one decimal place ("2.8").
    fun format(value: Double): String =
        if (value < 10.0 && value != value.roundToInt().toDouble())
            String.format(Locale.US, "%.1f", value)
        else
            value.roundToInt().toString()

    // Plausibility gate for a maker reading: negative, above MAX_REAL, or more than one cycle below
    // what Juice itself counted gives null.
    fun makerValue(stored: Int?, floor: Double): Int? {
        // A missing reading is rejected the same way as an implausible one.
        stored ?: return null
        if (stored < 0) return null
        var v = stored
        // With 1234 stored and Juice at 10.0 cycles, 12.34 + 1 >= 10, so the value becomes 12.
        // With Juice at 20.0 the raw 1234 is kept.
        if (v > HUNDREDTHS_ABOVE && v / 100.0 + 1 >= floor) v = (v / 100.0).roundToInt()
        if (v > MAX_REAL) return null
        // Zero passes here; resolve() then treats it as no reading and moves to the next source.
        if (v > 0 && v + 1 < floor) return null
        return v
    }

    fun resolve(
        raw: CycleRaw?,
        charges: List<Charge>,
        manufacturer: String = "",
        z: TimeZone = TimeZone.getDefault(),
    ): CycleCount {
        val juice = juiceCount(charges)
        // This is null only when there are no charges, which leads to the NONE result below.
        val since = charges.minOfOrNull { it.start }
        val name = makerName(manufacturer)
        val samsung = manufacturer.contains("samsung", ignoreCase = true)

        val android = raw?.android
        // A reading of 0 falls through, because some phones report 0 instead of a real count.
        if (android != null && android in 1..MAX_REAL)
            return CycleCount(
                source = CycleCount.Source.ANDROID,
                value = android.toDouble(),
                text = android.toString(),
                label = "Counted by Android",
                how = "Android counts cycles itself on this phone; the bars are what Juice has " +
                    "seen you charge each day.",
                tag = "from Android",
            )

        // The maker's extra reading first, then the maker's file.
        val extra = makerValue(raw?.makerExtra, juice)
        if (extra != null && extra > 0)
            return CycleCount(
                source = CycleCount.Source.MAKER,
                value = extra.toDouble(),
                text = extra.toString(),
                label = "Counted by $name",
                how = "$name keeps this phone's lifetime count and Juice reads it directly; the " +
                    "bars are what Juice has seen you charge each day.",
                tag = "from $name",
            )
        val file = makerValue(raw?.makerFile, juice)
        if (file != null && file > 0)
            return CycleCount(
                source = CycleCount.Source.MAKER,
                value = file.toDouble(),
                text = file.toString(),
                label = "Counted by $name",
                how = "$name keeps this phone's lifetime count and Juice reads it directly; the " +
                    "bars are what Juice has seen you charge each day.",
                tag = "from $name",
            )

        // Both texts end in ", " because the "so Juice ..." text is appended directly after them.
        val reason = if (samsung)
            "Samsung doesn't share a cycle count with apps (Android's count reads 0 on this phone), "
        else
            "This phone doesn't share its own cycle count with apps, "
        if (since != null) {
            // The day comes from z, so a charge near midnight can show different dates in
            // different zones.
            val date = SimpleDateFormat("MMM d", Locale.US).apply {
                timeZone = z
            }.format(Date(since))
            return CycleCount(
                source = CycleCount.Source.JUICE,
                value = juice, text = format(juice),
                label = "Counted by Juice since $date",
                how = "${reason}so Juice adds up every % you charge while it's installed. Charges " +
                    "from before $date aren't included.",
                tag = "Juice's count",
            )
        }
        return CycleCount(
            source = CycleCount.Source.NONE,
            value = null, text = null,
            label = "Juice starts counting at your next charge",
            how = "${reason}so Juice will add up every % you charge from your next charge on.",
            tag = "Juice's count",
        )
    }
}

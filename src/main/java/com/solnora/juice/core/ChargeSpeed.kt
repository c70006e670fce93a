package com.solnora.juice.core

import java.util.Locale
import kotlin.math.roundToInt

/** Maps live charging watts to a plain tier label. */
object ChargeSpeed {
    /**
     * @param name tier label
     * @param chargerW charger's advertised wattage that unlocks this tier
     * @param measuredW measured flow where the tier is confirmed landing
     */
    data class Step(val name: String, val chargerW: Double, val measuredW: Double)

    /**
     * chargerW is compared against the charger's rated watts; measuredW against
     * the measured flow. [beyond] names measured watts above [beyondMeasuredW].
     */
    data class Brand(
        val id: String,
        val slow: String,
        val steps: List<Step>,
        val beyond: ((watts: Int) -> String)? = null,
        val beyondMeasuredW: Double = Double.MAX_VALUE,
    )

    val SAMSUNG = Brand(
        id = "samsung", slow = "Slow charging",
        steps = listOf(Step("Charging", 5.0, 3.5), Step("Fast charging", 12.0, 9.0),
            Step("Super fast charging", 22.0, 17.0), Step("Super fast charging 2.0", 40.0, 30.0),
            Step("Super fast charging 3.0", 55.0, 46.0)),
        beyond = { w -> "Super fast charging ($w W)" },
        beyondMeasuredW = 62.0,
    )

    val GOOGLE = Brand(
        id = "google", slow = "Charging slowly",
        steps = listOf(Step("Charging", 5.0, 3.5), Step("Charging rapidly", 7.5001, 7.5)),
    )

    // Fallback table for brands not listed in BRANDS.
    val GENERIC = Brand(
        id = "generic", slow = "Slow charging",
        steps = listOf(Step("Charging", 5.0, 3.5), Step("Fast charging", 12.0, 7.5),
            Step("Super fast charging", 25.0, 20.0)),
    )

    val BRANDS = mapOf("samsung" to SAMSUNG, "google" to GOOGLE)

    enum class Basis { CHARGER, MEASURED }

    data class Label(val name: String, val basis: Basis?, val tier: Int) {
        /**
         * Readings below 0.5 W would round to 0, so they are left off. For example, 12.6 gives "·
         * 13 W".
         */
        fun withWatts(measuredW: Double?): String =
            if (measuredW != null && measuredW >= 0.5) "$name · ${measuredW.roundToInt()} W" else name
    }

    /**
     * Null, blank or unknown ids fall back to GENERIC.
     */
    fun brand(id: String?): Brand = BRANDS[id?.trim()?.lowercase()] ?: GENERIC

    /** Current times voltage. Null without a positive current; voltage defaults to 5 V. */
    fun chargerWatts(currentNowUa: Int?, voltageNowUv: Int?): Double? {
        // For example, 3,000,000 µA at 9,000,000 µV gives 27 W. Without a voltage, 2,000,000 µA
        // gives 10 W.
        val a = currentNowUa?.takeIf { it > 0 } ?: return null
        val v = voltageNowUv?.takeIf { it > 0 } ?: 5_000_000
        return (a / 1e6) * (v / 1e6)
    }

    /**
     * @param chargerW charger's rated watts
     * @param measuredW live watts right now
     * @param peakMeasuredW highest watts seen this plug-in
     */
    fun label(
        b: Brand,
        chargerW: Double?,
        measuredW: Double?,
        peakMeasuredW: Double? = null,
    ): Label {
        val fromCharger = tier(b, chargerW, Basis.CHARGER)
        // Start from the strongest measurement we have for this charge.
        val observedW = maxOf(measuredW ?: 0.0, peakMeasuredW ?: 0.0).takeIf { it > 0.0 }
        val fromMeasured = tier(b, observedW, Basis.MEASURED)
        // With no usable reading the label falls back to the first step's name, tier 0 and a null
        // basis.
        if (fromCharger == null && fromMeasured == null) return Label(b.steps.first().name, null, 0)
        val (idx, basis) = when {
            fromMeasured == null -> fromCharger!! to Basis.CHARGER
            fromCharger == null -> fromMeasured to Basis.MEASURED
            // On a tie the charger basis wins.
            fromMeasured > fromCharger -> fromMeasured to Basis.MEASURED
            else -> fromCharger to Basis.CHARGER
        }
        val name = when {
            idx < 0 -> b.slow
            // Only tier's beyond branch returns steps.size, and that branch checks beyond is
            // non-null.
            idx >= b.steps.size -> b.beyond!!(
                maxOf(measuredW ?: 0.0, peakMeasuredW ?: 0.0).roundToInt()
            )
            else -> b.steps[idx].name
        }
        return Label(name, basis, idx)
    }

    /**
     * Locale.US keeps the decimal point fixed whatever the device's locale.
     */
    private fun formatWatts(v: Double?): String = v?.let { "%.1f W".format(Locale.US, it) } ?: "none"

    /**
     * Describes the tier chosen by [label] together with every input the
     * mapping depends on.
     */
    fun explain(
        brandId: String?,
        chargerUa: Int?,
        chargerUv: Int?,
        measuredW: Double?,
        peakW: Double?,
    ): String {
        val used = brand(brandId)
        val charger = chargerWatts(chargerUa, chargerUv)
        val l = label(used, charger, measuredW, peakW)
        val basis = l.basis?.name?.lowercase() ?: "no reading"
        return "Charge speed: \"${l.name}\" (${used.id} table, from $basis) · " +
            "max_charging_current=${chargerUa ?: "missing"} µA, " +
            "max_charging_voltage=${chargerUv ?: "missing"} µV -> charger ${formatWatts(charger)} · " +
            "measured now ${formatWatts(measuredW)}, peak this charge ${formatWatts(peakW)}"
    }

    private fun tier(b: Brand, watts: Double?, basis: Basis): Int? {
        if (watts == null || watts.isNaN() || watts <= 0.0) return null
        // Only a measured reading can go past the table, and only for a brand with [beyond]. Index
        // steps.size then means "beyond" (SAMSUNG: 70 W > 62 W gives 5). Exactly 62 W stays in the
        // steps.
        if (basis == Basis.MEASURED && b.beyond != null && watts > b.beyondMeasuredW) return b.steps.size
        // Picks the highest step whose threshold is reached, so steps must be sorted by ascending
        // threshold. Watts below the first step give -1 (slow), e.g. 3 W measured on SAMSUNG.
        return b.steps.withIndex().lastOrNull { watts >= (if (basis == Basis.CHARGER) it.value.chargerW else it.value.measuredW) }?.index ?: -1
    }
}

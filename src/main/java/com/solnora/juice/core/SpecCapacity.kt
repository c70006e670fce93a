package com.solnora.juice.core

import java.util.Locale

/**
 * Battery-capacity reference data per device model: a manufacturer/commonly-reported *typical*
 * capacity, plus a rated figure where one is given.
 *
 * Labelled as "typical" (and "rated" when present) in [Spec.specLine].
 *
 * Returns null for unmodeled devices.
 */
object SpecCapacity {

    data class Spec(
        /** Model-level name shown as the row label. */
        val name: String,
        val match: String,
        /** exact = match the whole reported model (case-insensitive); else substring, longest wins. */
        val exact: Boolean,
        /** Typical capacity (mAh) — the headline. */
        val typicalMah: Int,
        /** Rated capacity (mAh), or null if only one figure exists. */
        val ratedMah: Int?,
    ) {
        /** One-liner: always "typical", plus the rated figure when there is one. */
        val specLine: String
            get() {
                // Locale.US fixes the comma grouping regardless of device locale. For typical 5115
                // and rated 5000 this gives "typical 5,115 · rated 5,000 mAh".
                val t = "%,d".format(Locale.US, typicalMah)
                val r = ratedMah?.let { " · rated %,d".format(Locale.US, it) } ?: ""
                return "typical $t$r mAh"
            }
    }

    /**
     * Exact entries are tried first, and the first exact hit in list order wins. Substring entries
     * are used only when no exact entry matches. A reported "SM-S928B" matches "SM-S928" by
     * substring.
     */
    val all: List<Spec> = listOf(
        // ── Google Pixel ──
        Spec("Pixel 11 Pro XL", "Pixel 11 Pro XL", true, 5115, 5000),
        Spec("Pixel 11 Pro", "Pixel 11 Pro", true, 4850, 4707),
        Spec("Pixel 11", "Pixel 11", true, 4985, 4840),
        Spec("Pixel 11 Pro Fold", "Pixel 11 Pro Fold", true, 4806, 4658),
        Spec("Pixel 10a", "Pixel 10a", true, 5100, 5000),
        Spec("Pixel 10 Pro Fold", "Pixel 10 Pro Fold", true, 5015, 4919),
        Spec("Pixel 10 Pro XL", "Pixel 10 Pro XL", true, 5200, 5079),
        Spec("Pixel 10 Pro", "Pixel 10 Pro", true, 4870, 4707),
        Spec("Pixel 10", "Pixel 10", true, 4970, 4835),
        Spec("Pixel 9a", "Pixel 9a", true, 5100, 5000),
        Spec("Pixel 9 Pro Fold", "Pixel 9 Pro Fold", true, 4650, 4560),
        Spec("Pixel 9 Pro XL", "Pixel 9 Pro XL", true, 5060, 4942),
        Spec("Pixel 9 Pro", "Pixel 9 Pro", true, 4700, 4558),
        Spec("Pixel 9", "Pixel 9", true, 4700, 4558),
        Spec("Pixel 8a", "Pixel 8a", true, 4492, 4404),
        Spec("Pixel 8 Pro", "Pixel 8 Pro", true, 5050, 4950),
        Spec("Pixel 8", "Pixel 8", true, 4575, 4485),
        Spec("Pixel Fold", "Pixel Fold", true, 4821, 4727),
        Spec("Pixel 7a", "Pixel 7a", true, 4385, 4300),
        Spec("Pixel 7 Pro", "Pixel 7 Pro", true, 5000, 4926),
        Spec("Pixel 7", "Pixel 7", true, 4355, 4270),
        Spec("Pixel 6a", "Pixel 6a", true, 4410, 4306),
        Spec("Pixel 6 Pro", "Pixel 6 Pro", true, 5003, 4905),
        Spec("Pixel 6", "Pixel 6", true, 4614, 4524),

        // ── Samsung Galaxy ──
        Spec("Galaxy S23", "SM-S911", false, 3900, null),
        Spec("Galaxy S23+", "SM-S916", false, 4700, null),
        Spec("Galaxy S23 Ultra", "SM-S918", false, 5000, null),
        Spec("Galaxy S24", "SM-S921", false, 4000, null),
        Spec("Galaxy S24+", "SM-S926", false, 4900, null),
        Spec("Galaxy S24 Ultra", "SM-S928", false, 5000, null),
        Spec("Galaxy S25", "SM-S931", false, 4000, null),
        Spec("Galaxy S25+", "SM-S936", false, 4900, null),
        Spec("Galaxy S25 Ultra", "SM-S938", false, 5000, null),
        Spec("Galaxy S25 Edge", "SM-S937", false, 3900, null),
        Spec("Galaxy S26", "SM-S942", false, 4300, null),
        Spec("Galaxy S26+", "SM-S947", false, 4900, null),
        Spec("Galaxy S26 Ultra", "SM-S948", false, 5000, 4855),
        Spec("Galaxy Watch Ultra2", "SM-L715", false, 800, null),
        Spec("Galaxy Watch Ultra", "SM-L705", false, 590, null),
        // Foldables
        Spec("Galaxy Z Fold5", "SM-F946", false, 4400, null),
        Spec("Galaxy Z Fold6", "SM-F956", false, 4400, null),
        Spec("Galaxy Z Fold7", "SM-F966", false, 4400, null),
        Spec("Galaxy Z Flip5", "SM-F731", false, 3700, null),
        Spec("Galaxy Z Flip6", "SM-F741", false, 4000, null),
        Spec("Galaxy Z Flip7", "SM-F766", false, 4300, null),
        // Fan Editions
        Spec("Galaxy S23 FE", "SM-S711", false, 4500, null),
        Spec("Galaxy S24 FE", "SM-S721", false, 4700, null),
        Spec("Galaxy S25 FE", "SM-S731", false, 4900, null),
        Spec("Galaxy S26 FE", "SM-S741", false, 4900, null),
    )

    /** Model-level reference for the reported model string, or null if unmodeled. Exact match
     *  wins; otherwise the longest matching substring. */
    fun forModel(modelString: String?): Spec? {
        // A null, empty or all-whitespace model returns null from forModel itself. Trimming stops
        // stray whitespace from defeating the whole-string exact match.
        val model = modelString?.trim().orEmpty().ifEmpty { return null }
        // An exact entry beats any substring entry that also matches. An exact "Pixel 11" never
        // claims "Pixel 11 Pro", because the whole string must be equal.
        all.firstOrNull { it.exact && it.match.equals(model, ignoreCase = true) }?.let { return it }
        // When several substring entries match, the longest match wins. Equal lengths go to the
        // earliest entry, since maxByOrNull keeps the first maximum.
        return all.filter { !it.exact && model.contains(it.match, ignoreCase = true) }
            .maxByOrNull { it.match.length }
    }
}

package com.solnora.juice.core

import java.util.Locale
import kotlin.math.abs

/**
 * Learns `BATTERY_PROPERTY_CURRENT_NOW`'s unit and sign convention on the fly.
 */
class CurrentLearner(
    private val samsung: Boolean,
    var cal: CurrentCalibration = CurrentCalibration(),
) {
    /** The learned unit, or milliamps on Samsung devices and microamps elsewhere. */
    fun unit(): CurrentUnit = cal.unit ?: if (samsung) CurrentUnit.MILLI else CurrentUnit.MICRO

    /**
     * Process one reading. [charging] = confirmed charging; [plugged] = a charging
     * source is attached.
     */
    fun observe(raw: Long, charging: Boolean, plugged: Boolean): Int? {
        // Both minimums mark an unavailable property; abs(Long.MIN_VALUE) would also stay
        // negative.
        if (raw == Long.MIN_VALUE || raw == Int.MIN_VALUE.toLong()) return null
        if (raw == 0L) return 0
        val magnitude = abs(raw)
        // A magnitude of 20 000 or more can only be microamps.
        if (magnitude >= 20_000) {
            // Overrides any earlier unit, including a voted MILLI, and clears the milliamp votes.
            if (cal.unit != CurrentUnit.MICRO) cal = cal.copy(unit = CurrentUnit.MICRO, milliVotes = 0)
        } else if (cal.unit == null && (plugged || charging) && magnitude in 1..15_000) {
            // A plausible mA reading while a charger is attached votes for
            // milliamps; five votes settle the unit.
            val v = cal.milliVotes + 1
            cal = cal.copy(milliVotes = v, unit = if (v >= 5) CurrentUnit.MILLI else cal.unit)
        }

        // Converted after the unit update, so this reading already uses any newly settled unit.
        val ma = toMa(raw, unit())

        // Learn the sign convention from non-charging readings of at least 20 mA.
        if (!charging && abs(ma) >= 20) {
            cal = if (raw > 0) cal.copy(invertVotes = cal.invertVotes + 1)
            else cal.copy(normalVotes = cal.normalVotes + 1)
            // Settled once three votes exist; later votes are still counted but never revisit it.
            if (cal.inverted == null && cal.invertVotes + cal.normalVotes >= 3) {
                cal = cal.copy(inverted = cal.invertVotes > cal.normalVotes)
            }
        }

        // Sign: the learned convention; before learning, flip a positive read
        // taken while not charging.
        val invert = cal.inverted ?: (!charging && raw > 0)
        return if (invert) -ma else ma
    }

    companion object {
        fun isSamsung(manufacturer: String?): Boolean =
            manufacturer?.trim()?.lowercase(Locale.ROOT)?.contains("samsung") == true

        fun toMa(raw: Long, unit: CurrentUnit): Int = when (unit) {
            // MILLI is only in effect for magnitudes under 20 000, so toInt cannot overflow.
            CurrentUnit.MILLI -> raw.toInt()
            // Truncates toward zero: -1 999 µA gives -1 mA.
            CurrentUnit.MICRO -> (raw / 1000).toInt()
        }
    }
}

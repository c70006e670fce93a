package com.solnora.juice.core

import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Temperature display helpers: conversion between tenths of °C, °C and °F, and formatting in
 * the chosen display unit.
 */
object Temp {
    fun deciToC(t: Int): Double = t / 10.0
    fun cToF(c: Double): Double = c * 9.0 / 5.0 + 32.0
    fun fToC(f: Double): Double = (f - 32.0) * 5.0 / 9.0

    /** The value in the display unit, rounded to [decimals] places. */
    fun value(valueC: Double, fahrenheit: Boolean, decimals: Int = 1): Double {
        val d = if (fahrenheit) cToF(valueC) else valueC
        var scale = 1.0
        // scale is 10^decimals: with one decimal, 36.66 becomes round(366.6) / 10 = 36.7. Zero or
        // negative decimals leave scale at 1.
        repeat(decimals) { scale *= 10 }
        return kotlin.math.round(d * scale) / scale
    }

    fun format(valueC: Double?, fahrenheit: Boolean, decimals: Int = 1): String {
        // A missing or NaN reading prints "--" rather than a number.
        if (valueC == null || valueC.isNaN()) return "--"
        val v = value(valueC, fahrenheit, decimals)
        val num = if (decimals == 0) v.roundToInt().toString()
                  else "%.${decimals}f".format(Locale.US, v)
        return num + if (fahrenheit) "°F" else "°C"
    }

    /**
     * Signed temperature delta with an explicit direction sign. In °F the delta is only scaled
     * by 9/5 (no offset).
     */
    fun deltaFormat(deltaC: Double, fahrenheit: Boolean): String {
        // A difference has no 32° offset, so 2.0 °C becomes 3.6 °F, not 35.6.
        val d = if (fahrenheit) deltaC * 9.0 / 5.0 else deltaC
        val s = when {
            // Within ±0.05 the one-decimal text rounds to 0.0, so no direction is claimed.
            d > 0.05 -> "+"
            d < -0.05 -> "\u2212"      // true minus sign rather than an ASCII hyphen
            else -> "\u00B1"           // ±: no meaningful direction
        }
        return s + "%.1f".format(Locale.US, abs(d)) + "°"   // "+3.9°" / "−3.9°" / "±0.0°"
    }

    enum class Trend { RISING, FALLING, STEADY }

    /** Direction of a temperature series (time in ms, value) over the last [windowMs]
     *  (default 10 min): rising / falling / steady, using a ±0.3 per 10 min slope threshold. */
    fun trend(points: List<Pair<Long, Double>>, windowMs: Long = 10 * 60_000L): Trend {
        if (points.size < 2) return Trend.STEADY
        val newest = points.maxOf { it.first }
        // The window is measured back from the newest sample, not from the current time.
        val recent = points.filter { it.first >= newest - windowMs }.sortedBy { it.first }
        // Fewer than two samples inside the window count as steady.
        if (recent.size < 2) return Trend.STEADY
        // Time as Double x-values for the slope fit.
        val withDoubleTime = recent.map { Pair(it.first.toDouble(), it.second) }
        val slope = Stats.slopePerMs(withDoubleTime) ?: return Trend.STEADY   // per ms
        // Converts to units per 10 minutes: a slope of 0.0000005 per ms × 600,000 = 0.3, which is
        // exactly the RISING threshold.
        val degPer10Min = slope * 10 * 60_000.0
        return when {
            degPer10Min >= 0.3 -> Trend.RISING
            degPer10Min <= -0.3 -> Trend.FALLING
            else -> Trend.STEADY
        }
    }
}

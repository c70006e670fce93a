package com.solnora.juice.ui

import com.solnora.juice.core.Power
import com.solnora.juice.core.Temp
import com.solnora.juice.data.Sample
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** Value pickers and formatters of the detail pages, and the per-app detail model. */
object Details {
    /** One app's screen time: day bars, hourly bars per day start, and its stats. */
    data class AppDetail(
        val pkg: String,
        val label: String,
        val range: Int,
        /** Start of the day picked first: the latest day with use. */
        val day: Long,
        val bars: List<Bar>,
        val hourly: Map<Long, List<Bar>>,
        val stats: List<Pair<String, String>>,
        val statSubs: Map<String, String>,
        val empty: String?,
        val note: String,
    )

    /** The app detail's ranges, in days: 7 and 30. */
    val APP_RANGES = listOf("7 days", "30 days")

    /** "Mon Jan 3" for a day start. */
    fun dayText(day: Long): String = SimpleDateFormat("EEE MMM d", Locale.US).format(Date(day))

    @JvmStatic fun pctOf(s: Sample): Double? = s.pct.toDouble()
    @JvmStatic fun percentText(v: Double): String = "${v.roundToInt()}%"
    @JvmStatic fun milliampsOf(s: Sample): Double? = s.ma?.toDouble()
    @JvmStatic fun milliampText(v: Double): String = String.format(Locale.US, "%,d mA", v.roundToInt())
    @JvmStatic fun wattsOf(s: Sample): Double? = Power.watts(s.ma, s.mv)
    /** Charging power is positive, so "+7.5 W" in and "-2.1 W" out. */
    @JvmStatic fun signedWattsText(v: Double): String = String.format(Locale.US, "%+.1f W", v)
    @JvmStatic fun voltsOf(s: Sample): Double? = s.mv?.div(1000.0)
    @JvmStatic fun voltsText(v: Double): String = String.format(Locale.US, "%.2f V", v)
    /** The temperature in the unit the settings show; null when the sample has none. */
    @JvmStatic fun tempOf(fahrenheit: Boolean, s: Sample): Double? = s.tempDeci?.let { Temp.value(it / 10.0, fahrenheit) }
    @JvmStatic fun decimalWithSuffix(suffix: String, v: Double): String = String.format(Locale.US, "%.1f", v) + suffix
}

/*
 * Builds the text and chart data for a device detail screen from a device snapshot and its stored
 * history samples: dated charge rows, a display name, health rows, a note on how far back history
 * goes, and chart points. Sample and session times are stored in minutes, and each function
 * multiplies them by 60,000 to get epoch milliseconds before it formats or filters them. health
 * derives charge sessions from the samples with DeviceHistory.charges and passes them to
 * Cycles.resolve. Where a snapshot value is null, health shows a fallback message instead. The
 * object holds no state, so the functions can be called in any order.
 */
package com.solnora.juice.ui

import com.solnora.juice.core.DeviceHistory
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.HistPoint
import com.solnora.juice.core.SpecCapacity
import com.solnora.juice.core.Temp
import com.solnora.juice.data.Charge
import com.solnora.juice.data.ChargeWords
import com.solnora.juice.data.CycleCount
import com.solnora.juice.data.CycleRaw
import com.solnora.juice.data.Cycles
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DeviceModel {

    /** "watch"/"tablet"/else → "phone" — kind to sentence word. */
    private fun kindWord(d: DeviceSnapshot): String =
        when (d.kind) {
            "watch" -> "watch"
            "tablet" -> "tablet"
            else -> "phone"
        }

    /** This OS's sentence form: Android / Wear OS. */
    private fun osWord(d: DeviceSnapshot): String =
        if (d.isWatch) "Wear OS" else "Android"

    /** The 40 newest charge sessions as dated rows; session times
     *  are in minutes, converted to epoch ms. */
    fun chargeRows(
        charges: List<DeviceHistory.Charge>,
        z: TimeZone = TimeZone.getDefault(),
    ): List<DetailRow> {
        // A new formatter is built on each call and set to the given zone, so dates read in that
        // zone rather than in the JVM default.
        val dateFmt = SimpleDateFormat("EEE MMM d \u00b7 h:mm a", Locale.US).apply { timeZone = z }
        // Sessions are sorted newest first before the cut, so when there are more than 40, the
        // oldest are the ones dropped.
        return charges.sortedByDescending { it.startM }.take(40).map { c ->
            val mins = (c.endM - c.startM).toInt()
            // For example, a session of 95 minutes gives "1h 35m" and one of 45 minutes gives
            // "45m".
            val dur = if (mins >= 60) "${mins / 60}h ${mins % 60}m" else "${mins}m"
            // The third value is the session start in epoch ms, the same instant that is shown as
            // the row's date.
            DetailRow(
                dateFmt.format(Date(c.startM * 60_000L)),
                "+${c.added}% \u00b7 ${c.startPct}\u2192${c.endPct}% \u00b7 $dur",
                c.startM * 60_000L,
            )
        }
    }

    /** The device's own name unless it is blank, contains the model
     *  or is a bare SM- model code; else the spec name for the model,
     *  falling back to the device's name. */
    fun friendlyName(d: DeviceSnapshot): String {
        val spec = SpecCapacity.forModel(d.model)
        // For example, the name "sm-s918b" matches the bare-code pattern regardless of case, so
        // the spec name is used if one exists for the model; otherwise the raw name is kept.
        val name = when {
            d.name.isNotBlank() && !d.name.contains(d.model) &&
                !Regex("^SM-[A-Z0-9]+$", RegexOption.IGNORE_CASE).matches(d.name) -> d.name
            spec != null -> spec.name
            else -> d.name
        }
        return name
    }

    /** Health rows for any device: battery status, charge cycles,
     *  capacity when new, health estimate and temperature. */
    fun health(
        d: DeviceSnapshot,
        h: List<HistPoint>,
        fahrenheit: Boolean,
        z: TimeZone = TimeZone.getDefault(),
    ): List<HealthRow> {
        val who = kindWord(d)
        val osWord = osWord(d)
        val charges = DeviceHistory.charges(h)
        val rows = mutableListOf<HealthRow>()
        // A null code means the snapshot carries no status at all, which is a different case from
        // the OS reporting "unknown".
        rows += when (val code = d.healthCode) {
            null -> HealthRow("Battery status",
                "Shows after the $who runs Juice 1.0.4", "--")
            android.os.BatteryManager.BATTERY_HEALTH_UNKNOWN ->
                HealthRow("Battery status",
                    "$osWord doesn't give a status on this $who", "--")
            else -> HealthRow("Battery status",
                if (code == android.os.BatteryManager.BATTERY_HEALTH_GOOD) "No faults reported"
                else "As reported by $osWord",
                ChargeWords.health(code), "from $osWord")
        }
        // The prefix test ignores case, and the maker hint is passed only to Cycles.resolve.
        val maker = if (d.model.startsWith("SM-", true))
            "samsung" else ""
        // Session start minutes are converted to epoch ms here because Charge takes milliseconds.
        val cc: CycleCount = Cycles.resolve(
            CycleRaw(d.cycles),
            charges.map { Charge(it.startM * 60_000L, it.startPct, it.endPct) },
            maker, z)
        // Replacing "Android" in the tag lets the same tag text read "Wear OS" for a watch.
        rows += HealthRow("Charge cycles",
            if (cc.text != null) cc.label
            else "Juice counts the ${who}'s charges from the next one it sees",
            cc.text ?: "--",
            if (cc.fromPhone) cc.tag.replace("Android", osWord)
            else "Juice's count")

        val spec = SpecCapacity.forModel(d.model)
        // The device's own design capacity wins over the spec. The spec's typical figure is used
        // only when the device reports none.
        rows += when {
            d.designMah != null ->
                HealthRow("Capacity when new", "From the $who itself",
                    String.format(Locale.US, "%,d mAh", d.designMah), "from $osWord")
            spec != null ->
                HealthRow("Capacity when new",
                    "${spec.name} official spec" +
                        (spec.ratedMah?.let {
                            // The rated figure is appended only when the spec has one, for example
                            // " · rated 4,500".
                            String.format(Locale.US, " \u00b7 rated %,d", it.toInt())
                        } ?: ""),
                    String.format(Locale.US, "%,d mAh", spec.typicalMah), "spec")
            else -> HealthRow("Capacity when new",
                "The $who doesn't share it and Juice has no spec for ${
                    d.model.ifBlank { "it" }}", "--")
        }

        rows += when {
            d.healthPct != null ->
                HealthRow("Health", "Estimated by Juice on that $who from its charges",
                    "${d.healthPct}%", "estimate")
            d.isWatch -> HealthRow("Health",
                "Wear OS doesn't let apps read the watch's charge counter, " +
                    "so there's no capacity or health % to measure", "--")
            else -> HealthRow("Health",
                "Juice on that $who is still learning (needs a charge of 15% or more)",
                "--")
        }

        // Only charging samples count, and a zero reading is treated as missing. Readings are in
        // tenths, so 412 is shown as 41.2 degrees.
        val hottest = h.filter { it.ch && it.tDeci != 0 }.maxOfOrNull { it.tDeci }
        val label = if (hottest != null)
            "Hottest while charging: ${Temp.format(hottest / 10.0, fahrenheit)}"
        else "Battery temperature right now"
        // The value is always the current temperature, even when the label names the hottest
        // charging reading.
        val tempValue = d.tempC?.let { Temp.format(it, fahrenheit) } ?: "--"
        val tempSource = if (d.tempC != null) "from $osWord" else null
        rows += HealthRow("Temperature", label, tempValue, tempSource)
        return rows
    }

    /** History span note: the oldest kept sample's calendar day. */
    fun historyNote(d: DeviceSnapshot, h: List<HistPoint>,
                    z: TimeZone = TimeZone.getDefault()): String {
        // An empty history gives null here, which selects the fallback sentence.
        val oldest = h.minOfOrNull { it.m }
        return if (oldest != null) {
            val day = SimpleDateFormat("MMM d", Locale.US).apply { timeZone = z }
                .format(Date(oldest * 60_000L))
            "Kept on this phone since $day, up to 30 days"
        } else "History builds up as this phone hears from the ${kindWord(d)}"
    }

    /* Chart points at or after [since] (epoch ms); sample minutes
       become epoch ms and tenths of a degree become degrees. */
    fun points(h: List<HistPoint>, since: Long): List<ChartPoint> =
        h.filter { it.m * 60_000L >= since }.map { p ->
            ChartPoint(p.m * 60_000L, p.pct.toFloat(),
                if (p.tDeci != 0) p.tDeci / 10f else null,
                p.ch, null)
        }
}

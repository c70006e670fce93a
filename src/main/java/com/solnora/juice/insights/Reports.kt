/*
 * Builds the overnight and weekly battery reports, turns them into a headline and a detail line,
 * and posts them as notifications. maybeOvernight runs overnight and then nightText. maybeWeekly
 * runs week, which calls weekText. Each path is gated by a settings flag and a clock window. Each
 * also stores a day or week key in settings, under "overnightDay" and "weeklyWeek", so that the
 * same period never posts twice.
 */
package com.solnora.juice.insights

import android.content.Context
import com.solnora.juice.Graph
import com.solnora.juice.core.Durations
import com.solnora.juice.core.Intervals
import com.solnora.juice.core.Overnight
import com.solnora.juice.core.RunExtra
import com.solnora.juice.core.RunMath
import com.solnora.juice.core.RunStats
import com.solnora.juice.core.Weekly
import com.solnora.juice.data.Run
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.roundToInt

/** Assembled reports: decoded extras + DB reads + the notification copy. */
object Reports {

    /** One night's story. [busiest] is null on the charger or when no app was busy for 20 minutes. */
    data class Night(val r: Overnight.Report, val busiest: Pair<String, Int>?)

    suspend fun overnight(context: Context, graph: Graph,
                          now: Long = System.currentTimeMillis()): Night? {
        /**
         * Reads vitals from the last 30 hours (108,000,000 ms), so a full night is covered even
         * when this runs late in the morning.
         */
        val runs = graph.dao.since(now - 30 * 3_600_000L).map { it.toRun() }
        val r = Overnight.find(runs, now) ?: return null
        if (r.charger) return Night(r, null)

        // Other apps' background time, counted only while the screen was off during the night.
        val asleep = runs.filter { it.t in r.start..r.end }
        /**
         * Only vitals samples timed inside the night feed the screen-off spans that each app's
         * background time is clipped to.
         */
        val slept = RunMath.screenOffSpans(asleep)
        /**
         * Ranks apps by background time that overlaps screen-off time, and leaves this app out.
         * The winner must reach 20 minutes (1,200,000 ms). Minutes are truncated, so 1,530,000 ms
         * shows as 25.
         */
        val busiest = Probe.backgroundSpans(context, r.start, r.end)
            .filterKeys { it != context.packageName }
            .mapValues { (_, spans) -> Intervals.overlapMs(spans, slept) }
            .maxByOrNull { it.value }?.takeIf { it.value >= 20 * 60_000L }
            ?.let { Pair(Probe.label(context, it.key), (it.value / 60_000L).toInt()) }

        return Night(r, busiest)
    }

    /** Headline and detail line for a [Night]. */
    fun nightText(n: Night): Pair<String, String> {
        val r = n.r
        if (r.charger) {
            val sub = r.fullAt?.let {
                "It sat full for ${Durations.format(r.fullMin)}. Charging to 80–90% overnight " +
                    "is easier on the battery."
            } ?: "${r.startPct}% → ${r.endPct}% overnight."
            return Pair("Last night: on the charger", sub)
        }
        // The night's length is in whole minutes; for example, a start-to-end gap of 27,000,000 ms
        // gives 450.
        val head = "Last night: −${r.usedPct}% in ${Durations.format(((r.end - r.start) / 60_000L).toInt())}"
        val parts = buildList {
            r.deepSleepPct?.let { add("${it.toInt()}% deep sleep") }
            // Weak signal under 30 minutes is not mentioned.
            if (r.weakSignalMin >= 30) add("weak signal ${Durations.format(r.weakSignalMin)}")
            // When busiest is null, the Elvis branch adds the "nothing busy" part instead, so the
            // detail line always has at least one part.
            n.busiest?.let { (app, min) ->
                add("busiest in the background: $app (${Durations.format(min)})")
            } ?: add("nothing busy in the background")
        }
        // Every part starts lowercase, so only the first part of the joined line is capitalised.
        return Pair(head, parts.joinToString(" · ").replaceFirstChar { it.uppercase() })
    }

    // -- weekly -------------------------------------------------------------------------------

    /** One week's story: the [w]eekly report plus its [text], or null text when there's no full-battery estimate. */
    data class Week(val w: Weekly.Report, val text: Pair<String, String>?)

    suspend fun week(graph: Graph, now: Long = System.currentTimeMillis()): Week {
        val dayMs = 86_400_000L
        val weekAgo = now - 7 * dayMs
        val runs = graph.dao.runsSince(weekAgo).map { it.toStats() }
        /**
         * Reaches back two weeks, then drops runs that started inside the current week, so no run
         * is counted in both weeks.
         */
        val prevRuns = graph.dao.runsSince(weekAgo - 7 * dayMs)
            .filter { it.start < weekAgo }.map { it.toStats() }
        val vitals = graph.dao.since(weekAgo).map { it.toRun() }
        /**
         * Screen turn-ons are the number of sessions since a week ago.
         */
        val screenTurnOns = graph.dao.sessionsSince(weekAgo).size

        val w = Weekly.build(runs, prevRuns, vitals, screenTurnOns, weekAgo, now)
        return Week(w, weekText(w))
    }

    /** The week's notification copy, or null when there's no full-battery estimate. */
    fun weekText(w: Weekly.Report): Pair<String, String>? {
        val h = w.fullBatteryHours ?: return null
        val head = "This week: a full battery lasted about ${h.roundToInt()} h"
        val parts = buildList {
            add("${w.charges} charges")
            add("screen on ${Durations.format(w.screenOnPerDayMin)} a day")
            w.prevFullBatteryHours?.let { prev ->
                val pct = ((h - prev) / prev * 100).roundToInt()
                if (abs(pct) >= 5) add(
                    if (pct > 0) "$pct% longer than the week before"
                    else "${-pct}% shorter than the week before"
                )
            }
        }
        return Pair(head, parts.joinToString(" · ").replaceFirstChar { it.uppercase() })
    }

    /** Morning notification: posts at most once a day, in the window 05:00–11:59. */
    suspend fun maybeOvernight(context: Context, graph: Graph) {
        if (!graph.settings.value.overnightNotif) return
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        if (cal.get(Calendar.HOUR_OF_DAY) !in 5..11) return
        // The day key is year × 1000 + day of year. Day of year is at most 366, so each day gets a
        // distinct key.
        val day = cal.get(Calendar.YEAR) * 1000L + cal.get(Calendar.DAY_OF_YEAR)
        if (graph.settings.getLong("overnightDay") == day) return

        // The same now is passed in, so the staleness check and the window check agree on the
        // time.
        val night = overnight(context, graph, now) ?: return
        // A report that ended more than four hours ago is stale.
        if (now - night.r.end > 4 * 3_600_000L) return

        // The day is stored only after the stale check. A stale report therefore doesn't use up
        // the day, and a later call in the window can still post.
        graph.settings.putLong("overnightDay", day)
        val tx = nightText(night)
        // Notification id 41 is used here and 42 for the weekly report.
        InsightNotifs.report(context, 41, tx.first, tx.second, "overnight")
    }

    /** Weekly notification: posts at most once a week, on Sunday from 09:00. */
    suspend fun maybeWeekly(context: Context, graph: Graph) {
        if (!graph.settings.value.weeklyNotif) return
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ||
            cal.get(Calendar.HOUR_OF_DAY) < 9) return
        // The week key is year × 100 + week of year.
        val week = cal.get(Calendar.YEAR) * 100L + cal.get(Calendar.WEEK_OF_YEAR)
        if (graph.settings.getLong("weeklyWeek") == week) return

        // The week is marked only when there is text. A week with no full-battery estimate is
        // retried on later calls that Sunday.
        val tx = week(graph, now).text ?: return
        graph.settings.putLong("weeklyWeek", week)
        InsightNotifs.report(context, 42, tx.first, tx.second, "weekly")
    }

    // -- helpers ------------------------------------------------------------------------------

    /** Decode [Run.extra]. */
    fun extra(r: Run): RunExtra = RunExtra.decode(r.extra)
}

/** Adapt a stored run to the core's stats type. */
fun Run.toStats() = RunStats(
    start = start, end = end, startPct = startPct, endPct = endPct,
    screenOnMin = screenOnMin, screenOffMin = screenOffMin,
    drainOnPerH = drainOn, drainOffPerH = drainOff, deepSleepPct = deepSleep,
    usedMah = usedMah, maxTempDeci = maxTempDeci,
    weakSignalMin = weakSignalMin, signalMin = signalMin, endKnown = endKnown,
)

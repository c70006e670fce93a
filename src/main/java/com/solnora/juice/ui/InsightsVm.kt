/*
 * Turns the app's stored runs, readings, charge sessions and Android-provided data into
 * ready-to-show state objects for the insights screens. Each public suspend function reads what it
 * needs from the Graph's dao, settings and helpers, then formats labels, tiles and bars with the
 * private formatters at the top. Most optional reads are wrapped in runCatching, so a failing
 * source blanks one line or tile instead of failing the whole screen. historyBlock reuses
 * background and changes for its one-line summaries, and healthExtras reuses chargers. No state is
 * kept between calls.
 */
package com.solnora.juice.ui

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import com.solnora.juice.Graph
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.Capacity
import com.solnora.juice.core.ChargeSession
import com.solnora.juice.core.Chargers
import com.solnora.juice.core.Checkin
import com.solnora.juice.core.Durations
import com.solnora.juice.core.Habits
import com.solnora.juice.core.HealthTrend
import com.solnora.juice.core.Intervals
import com.solnora.juice.core.Overnight
import com.solnora.juice.core.RunExtra
import com.solnora.juice.core.RunMath
import com.solnora.juice.core.Signal
import com.solnora.juice.core.Temp
import com.solnora.juice.core.UpdateDetector
import com.solnora.juice.core.Weekly
import com.solnora.juice.data.Run
import com.solnora.juice.insights.Earbuds
import com.solnora.juice.insights.Exact
import com.solnora.juice.insights.Probe
import com.solnora.juice.insights.Reports
import com.solnora.juice.insights.toRun
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * View-model helpers for the insights screens: run history and run details, run comparison,
 * reports, health extras, chargers, heat, background use and update changes.
 */
object InsightsVm {

    /**
     * Shared by both return paths of changes, including the early return when there are no runs.
     */
    private const val changesNote =
        "Juice compares battery runs before and after each app update and phone software update, once there are at least 3 runs on each side. Tap an app to open its battery settings."

    /**
     * A fixed US locale keeps number and date formatting the same whatever the phone's language
     * is.
     */
    private val loc: Locale = Locale.US

    /**
     * A new SimpleDateFormat is built per call, using the default time zone.
     */
    private fun f(pattern: String, t: Long): String = SimpleDateFormat(pattern, loc).format(Date(t))

    private fun mins(minutes: Int): String = Durations.format(minutes)

    /**
     * Values under 10 keep one decimal and larger ones are rounded, so 3.46 gives "3.5% an hour"
     * and 12.6 gives "13% an hour". Null gives "--". Negative values also take the one-decimal
     * branch.
     */
    private fun pctH(perHour: Double?): String =
        perHour?.let {
            if (it < 10.0) String.format(loc, "%.1f%% an hour", it) else "${it.roundToInt()}% an hour"
        } ?: "--"

    /**
     * Input is in kilobytes. 102_400 KB (100 MB) and up is shown as whole megabytes, so 204_800
     * gives "200 MB". From 1024 KB it shows one decimal, so 5_120 gives "5.0 MB". Anything smaller
     * stays in KB.
     */
    private fun kb(kb: Long): String =
        when {
            kb >= 102_400L -> "${(kb / 1024.0).roundToInt()} MB"
            kb >= 1024L -> String.format(loc, "%.1f MB", kb / 1024.0)
            else -> "$kb KB"
        }

    /**
     * Returns null when the package is missing or its icon can't be loaded, so rows simply show no
     * icon.
     */
    private fun icon(context: Context, pkg: String): ImageBitmap? =
        runCatching { context.packageManager.getApplicationIcon(pkg).toBitmap().asImageBitmap() }.getOrNull()

    /**
     * Two Calendar instances in the default time zone count as the same day when both year and
     * day-of-year match.
     */
    private fun sameDay(a: Long, b: Long): Boolean {
        val first = Calendar.getInstance()
        first.timeInMillis = a
        val second = Calendar.getInstance()
        second.timeInMillis = b
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    // Percent per hour over the whole run; runs under ten minutes are too short to say.
    private fun toStatsPerHour(r: Run): Double? =
        if (r.end - r.start >= 600_000L) (r.startPct - r.endPct) / ((r.end - r.start) / 3_600_000.0) else null

    /**
     * The start always has weekday, date and time. The end has only the time when it falls on the
     * same day, weekday and time otherwise, or "now" for a run still in progress.
     */
    fun span(start: Long, end: Long, now: Boolean = false): String =
        "${f("EEE MMM d, h:mm a", start)} → " +
            if (now) "now" else f(if (sameDay(start, end)) "h:mm a" else "EEE h:mm a", end)

    /**
     * Duration is whole minutes by integer division, so 89.9 seconds counts as one minute. A run
     * counts as exact when its source contains "exact", which covers both "exact" and
     * "exact_since_full".
     */
    fun runRow(r: Run, current: Boolean = false, capacity: Double? = null): RunRow {
        val extra = RunExtra.decode(r.extra)
        val parts =
            mutableListOf(
                "${r.startPct}% → ${r.endPct}%",
                mins(((r.end - r.start) / 60000).toInt()),
                "screen ${mins(r.screenOnMin)}",
            )
        return RunRow(
            r.start,
            span(r.start, r.end, current),
            parts.joinToString(" · "),
            current,
            apps = extra.topApps(3, capacity),
            exact = extra.source.contains("exact"),
        )
    }

    /**
     * The current run, when there is one, goes first and is marked current, followed by the saved
     * runs in the order the dao returns them.
     */
    suspend fun runs(graph: Graph): RunsState {
        val runs = graph.dao.runs(1000)
        // A failed read of the current run or of capacity becomes null, so the list still shows
        // without that row or without capacity-based app figures.
        val current = runCatching { graph.runs.current() }.getOrNull()
        // The "since" date is the start of the last run in the returned list. It is null only when
        // the list is empty, which picks the first-use note.
        val since = runs.lastOrNull()?.start
        val perf = runCatching { graph.recorder.capacityMah(graph.live.value) }.getOrNull()
        val rows = listOfNotNull(current?.let { runRow(it, true, perf) }) +
            runs.map { runRow(it, capacity = perf) }
        // The count covers saved runs only; the in-progress row is not counted.
        val note =
            if (since == null) "Juice saves a card for every stretch on battery, at the plug-in."
            else "${runs.size} saved since ${f("MMM d, yyyy", since)}. Kept for good."
        return RunsState(rows, note)
    }

    /**
     * Each optional line stays null when its source has nothing or fails. The UI can then hide
     * that line while still showing the run rows and the run count.
     */
    suspend fun historyBlock(context: Context, graph: Graph): HistoryInsights {
        val now = System.currentTimeMillis()
        val current = runCatching { graph.runs.current() }.getOrNull()
        val recent = graph.dao.runs(3)
        val capacity = runCatching { graph.recorder.capacityMah(graph.live.value) }.getOrNull()
        val rows = listOfNotNull(current?.let { runRow(it, true, capacity) }) +
            recent.map { runRow(it, capacity = capacity) }
        // Last night's stretch, from the past 30 hours of readings.
        val overnight =
            runCatching {
                // 108_000_000 ms is 30 × 3_600_000, the 30-hour window for the overnight search.
                Overnight.find(graph.dao.since(now - 108_000_000L).map { it.toRun() }, now)
            }.getOrNull()
        val weekLine =
            runCatching {
                // Takes the week headline without its "This week: " prefix and capitalises it, so
                // "This week: you averaged…" becomes "You averaged…".
                Reports.week(graph, now).text?.first
                    ?.removePrefix("This week: ")
                    ?.replaceFirstChar { it.uppercase() }
            }.getOrNull()
        // Without usage access the background line is skipped entirely, and the flag is passed on
        // so the UI can tell the two cases apart.
        val usage = AppUsage.hasAccess(context)
        val backgroundLine =
            if (!usage) null
            else
                runCatching {
                    // Day 0 is passed to background. The line uses its first row, which background
                    // sorts to the top.
                    background(context, graph, 0).rows.firstOrNull()?.let {
                        "${it.label} ran ${it.value} with the screen off today"
                    }
                }.getOrNull()
        // Only the newest heat event is needed. peakDeci is in tenths of a degree, so 412 becomes
        // 41.2 before formatting in the user's unit.
        val heatLine =
            graph.dao.heat(1).firstOrNull()?.let {
                "Last: ${Vm.dayTime(it.start)}, peak " +
                    Temp.format(it.peakDeci / 10.0, graph.settings.value.fahrenheit, 0)
            }
        // Uses the title of the first detected change, or null when detection fails or finds
        // nothing.
        val changeLine = runCatching { changes(context, graph).rows.firstOrNull()?.title }.getOrNull()
        val count = graph.dao.runCount()
        return HistoryInsights(
            rows,
            count,
            overnight?.let { Overnight.line(it) },
            weekLine,
            backgroundLine,
            changeLine,
            heatLine,
            usage,
        )
    }

    /**
     * Run ids are run start times. The in-progress run is used when its start matches, and
     * otherwise the stored run is looked up. The function returns null when neither exists.
     */
    suspend fun run(context: Context, graph: Graph, id: Long): RunDetailState? {
        val current = graph.runs.current()?.takeIf { it.start == id }
        val run = current ?: graph.dao.run(id) ?: return null
        val extra = RunExtra.decode(run.extra)
        val fahr = graph.settings.value.fahrenheit
        // Both exact sources switch app values to mAh. Any other source, including
        // "no_usage_access", uses the estimate fields.
        val exact = extra.source.contains("exact")
        // Not wrapped in runCatching, unlike the capacity reads in runs and historyBlock, so a
        // failure here propagates to the caller.
        val design = graph.recorder.capacityMah(graph.live.value)
        val tiles =
            buildList {
                add(Pair("On battery", mins(((run.end - run.start) / 60000).toInt())))
                // The drop is in percentage points, for example 85% → 40% gives "45%", with the
                // mAh figure added in comma-grouped form when usedMah is known.
                val drop = "${run.startPct - run.endPct}%"
                add(
                    Pair(
                        "Used",
                        run.usedMah?.let { "$drop (${String.format(loc, "%,d", it)} mAh)" } ?: drop,
                    )
                )
                add(Pair("Screen on", mins(run.screenOnMin)))
                add(Pair("Screen off", mins(run.screenOffMin)))
                add(Pair("Drain, screen on", pctH(run.drainOn)))
                add(Pair("Drain, screen off", pctH(run.drainOff)))
                add(Pair("Deep sleep", run.deepSleep?.let { "$it% of screen-off time" } ?: "--"))
                add(Pair("Hottest", run.maxTempDeci?.let { Temp.format(it / 10.0, fahr) } ?: "--"))
                // The weak-signal tile appears only when signal was measured for at least a
                // minute, so "0 of 0" is never shown.
                if (run.signalMin > 0) {
                    add(Pair("Weak signal", "${mins(run.weakSignalMin)} of ${mins(run.signalMin)}"))
                }
                extra.exactTotalMah?.let {
                    add(Pair("Android's total", "${String.format(loc, "%,d", it.roundToInt())} mAh"))
                }
            }

        // Readings inside the run become chart points with temperature in degrees and a plugged
        // flag. The list is passed to Vm.downsample with 400.
        val series =
            Vm.downsample(
                graph.dao.range(run.start, run.end + 1).map {
                    ChartPoint(it.t, it.pct.toFloat(), it.tempDeci?.div(10f), it.plugged != 0, it.screenOn)
                },
                400,
            )

        // The largest app value in the active unit becomes the bar denominator. It is taken over
        // all apps before filtering, and falls back to 1.0 when there are none or all are zero, so
        // the division stays defined. With 120 and 30 mAh, bars are 1.0 and 0.25.
        val maxApp =
            extra.apps.maxOfOrNull { (if (exact) it.mah else it.estPct) ?: 0.0 }?.takeIf { it > 0.0 } ?: 1.0
        // Exact mode lists only apps with at least 1 mAh; an estimate lists them all.
        val apps =
            extra.apps
                .let { if (exact) it.filter { a -> (a.mah ?: 0.0) >= 1.0 } else it }
                .take(15)
                .map {
                    val numbers =
                        buildList {
                            // A percent of the battery is shown only for exact runs with a known
                            // capacity, for example 250 mAh of 5000 gives "5.0% of the battery".
                            if (exact && design != null) {
                                it.mah?.let { m ->
                                    add(String.format(loc, "%.1f%% of the battery", 100 * (m / design)))
                                }
                            }
                            if (it.fgMin > 0) add("on screen ${mins(it.fgMin)}")
                            if (it.bgMin > 0) add("background ${mins(it.bgMin)} with screen off")
                            // Background data is listed only from 1024 KB, so amounts under 1 MB
                            // are left out.
                            it.bgKb?.takeIf { k -> k >= 1024 }?.let { k -> add("${kb(k)} background data") }
                        }
                    // Estimates under 1% show "<1%" rather than rounding to "0%". A missing value
                    // in either mode shows "--".
                    val value =
                        if (exact) it.mah?.let { m -> String.format(loc, "%,d mAh", m.roundToInt()) } ?: "--"
                        else it.estPct?.let { p -> if (p < 1.0) "<1%" else "${p.roundToInt()}%" } ?: "--"
                    RunAppRow(
                        it.pkg,
                        it.label,
                        value,
                        numbers.joinToString(" · ").replaceFirstChar { c -> c.uppercase() },
                        (((if (exact) it.mah else it.estPct) ?: 0.0) / maxApp).toFloat(),
                        if (it.pkg == "android") null else icon(context, it.pkg),
                    )
                }

        // Apps that kept the phone awake: a minute or more awake, or ten or more wakeups.
        val maxStay = extra.apps.maxOfOrNull { it.wakeMin ?: 0.0 }?.takeIf { it > 0.0 } ?: 1.0
        // At most 8 rows. Each row's value is wake minutes rounded to whole minutes, and its bar
        // is relative to the longest wake time among all apps.
        val holders =
            extra.apps
                .filter { (it.wakeMin ?: 0.0) >= 1.0 || (it.wakeups ?: 0) >= 10 }
                .sortedWith(WakeMinDescending())
                .take(8)
                .map {
                    // The wakeup count is added only when it is above zero, so an app listed for
                    // wake time alone shows just "Kept the phone awake".
                    val w = it.wakeups?.takeIf { n -> n > 0 }?.let { n -> "woke it ${n}×" }
                    RunAppRow(
                        it.pkg,
                        it.label,
                        mins((it.wakeMin ?: 0.0).roundToInt()),
                        listOfNotNull("kept the phone awake", w)
                            .joinToString(" · ")
                            .replaceFirstChar { c -> c.uppercase() },
                        ((it.wakeMin ?: 0.0) / maxStay).toFloat(),
                        if (it.pkg == "android") null else icon(context, it.pkg),
                    )
                }

        // Per-part use, for the parts Checkin has a name for.
        val parts =
            extra.parts
                .mapNotNull { (key, mah) ->
                    Checkin.partName(key)?.let { Pair(it, String.format(loc, "%,d mAh", mah.roundToInt())) }
                }
                .sortedWith(TaggedDigitsDescending())

        // Signal.blame decides whether the weak minutes are enough to mention. The note is null
        // otherwise.
        val weakNote =
            if (Signal.blame(run.weakSignalMin, run.signalMin))
                "Weak mobile signal for ${mins(run.weakSignalMin)} of this run (0–1 bars). " +
                    "A phone hunting for signal uses a lot of battery, so part of this drain was the network, not an app."
            else null
        val caveats =
            buildList {
                // The two catch-up messages exclude each other, and the one without a known end
                // takes priority. The usage-access caveat can be added alongside either.
                if (run.catchUp && !run.endKnown)
                    add(
                        "Saved later from Juice's readings: Juice wasn't running at this plug-in, so the run ends at its last reading."
                    )
                else if (run.catchUp)
                    add("Saved later from Juice's readings (Juice wasn't running when you plugged in).")
                if (extra.source == "no_usage_access")
                    add("Usage access was off, so Juice couldn't see apps for this run.")
            }
        // Only the two exact source strings get their own explanation. Every other source,
        // including "no_usage_access", falls through to the estimate text.
        val basis =
            when (extra.source) {
                "exact" ->
                    Pair(
                        "Exact · from Android",
                        "App and part numbers are Android's own (mAh), read at the unplug and the plug-in. " +
                            "Percent = mAh ÷ your battery's capacity.",
                    )
                "exact_since_full" ->
                    Pair(
                        "Exact · since Android's last full charge",
                        "Juice missed the unplug, so these are Android's numbers since its last full charge, " +
                            "which can include earlier runs.",
                    )
                else ->
                    Pair(
                        "Estimate",
                        "App % is Juice's estimate: each app's screen time × the battery drop measured while it was open. " +
                            "Background use is shown as time, not %. Exact mode (Settings › Battery insights) gives Android's real numbers.",
                    )
            }
        // Left empty for exact runs, where background minutes are not the basis of the numbers.
        val appsNote =
            if (exact) ""
            else "Background minutes count time with the screen off while the app showed a running notification."
        // The flag that allows comparing is true only for a saved run when at least two runs
        // exist, since compare reads both runs from the dao.
        return RunDetailState(
            run.start,
            run.end,
            span(run.start, run.end, current != null),
            "${run.startPct}% → ${run.endPct}%" + if (current != null) " so far" else "",
            exact,
            basis.first,
            basis.second,
            tiles,
            series,
            apps,
            appsNote,
            parts,
            holders,
            weakNote,
            caveats,
            graph.dao.runCount() >= 2 && current == null,
            fahr,
            current != null,
        )
    }

    /**
     * Builds the overnight section and the weekly section independently. A failed overnight read
     * leaves its text null and its tiles empty, and the week section is still built.
     */
    suspend fun reports(context: Context, graph: Graph): ReportsState {
        val now = System.currentTimeMillis()
        val night = runCatching { Reports.overnight(context, graph, now) }.getOrNull()
        val nightText = night?.let { Reports.nightText(it) } ?: Pair<String?, String?>(null, null)
        // Tiles depend on whether last night was spent on the charger. The charger set uses
        // listOfNotNull, so "Full at" is dropped when the battery never reached full.
        val nightTiles =
            night?.r?.let { r ->
                if (r.charger)
                    listOfNotNull(
                        Pair("On the charger", mins(((r.end - r.start) / 60000).toInt())),
                        Pair("Battery", "${r.startPct}% → ${r.endPct}%"),
                        r.fullAt?.let { Pair("Full at", f("h:mm a", it)) },
                        Pair("Sat full", mins(r.fullMin)),
                    )
                else
                    listOf(
                        Pair("Screen off", "${f("h:mm a", r.start)} – ${f("h:mm a", r.end)}"),
                        Pair("Used", "${r.usedPct}%"),
                        Pair("Per hour", pctH(r.perHour)),
                        Pair("Deep sleep", r.deepSleepPct?.let { "$it%" } ?: "--"),
                        Pair("Weak signal", if (r.signalMin > 0) mins(r.weakSignalMin) else "--"),
                    )
            }

        // Unlike the overnight read, the weekly report is not wrapped, so a failure here fails the
        // whole reports call.
        val weekly = Reports.week(graph, now)
        val week = weekly.w
        // Day bars for the past 7 days; a failed read leaves the chart empty.
        val weekBars =
            runCatching {
                // 7L * 86_400_000 ms is seven days of readings, converted to runs and split into
                // days.
                Weekly.days(graph.dao.since(now - 7L * 86_400_000).map { it.toRun() })
            }.getOrNull().orEmpty()
        // Week tiles are shown only when the weekly report produced text. Best and hardest day
        // drop out when absent.
        val weekTiles =
            if (weekly.text == null) emptyList()
            else
                listOfNotNull(
                    Pair("Full battery lasts", week.fullBatteryHours?.let { "about ${it.roundToInt()} h" } ?: "--"),
                    Pair(
                        "Average run",
                        week.avgRunHours?.let {
                            // Average run hours become minutes, so 5.25 h is formatted from 315
                            // minutes, followed by the average percent used.
                            val pct = week.avgRunPct?.roundToInt()
                            "${mins((it * 60).roundToInt())}, $pct%"
                        }
                            ?: "--",
                    ),
                    Pair("Screen on a day", mins(week.screenOnPerDayMin)),
                    Pair("Charges", week.charges.toString()),
                    Pair("Drain, screen on", pctH(week.drainOn)),
                    Pair("Drain, screen off", pctH(week.drainOff)),
                    week.best?.let { Pair("Best day", "${f("EEE", it.dayStart)} · ${pctH(it.perHour)}") },
                    week.worst?.let { Pair("Hardest day", "${f("EEE", it.dayStart)} · ${pctH(it.perHour)}") },
                )
        // Each bar spans one 24-hour day from its start and is labelled with the weekday's first
        // letter, for example "M" for Monday.
        val bars =
            weekBars.map {
                Bar(
                    it.dayStart,
                    it.dayStart + 86_400_000L,
                    it.usedPct.toFloat(),
                    "${it.usedPct}% · screen ${mins(it.screenOnMin)}",
                    f("EEE", it.dayStart).take(1),
                )
            }

        return ReportsState(
            nightText.first,
            listOfNotNull(nightText.second),
            nightTiles ?: emptyList(),
            weekly.text?.first,
            weekTiles,
            listOfNotNull(weekly.text?.second),
            bars,
        )
    }

    /**
     * Both ids are looked up as saved runs only; the in-progress run is never compared. The result
     * is null if either lookup fails.
     */
    suspend fun compare(graph: Graph, first: Long, second: Long): CompareState? {
        val a = graph.dao.run(first) ?: return null
        val b = graph.dao.run(second) ?: return null

        fun short(r: Run) = f("EEE MMM d", r.start)

        fun perH(r: Run) = toStatsPerHour(r)

        // The top five apps of a run. Exact runs show rounded mAh. Estimated runs show a percent,
        // or background minutes marked "bg" when there is no percent.
        fun apps(r: Run): List<Pair<String, String>> {
            val extra = RunExtra.decode(r.extra)
            val exact = extra.source.contains("exact")
            return extra.apps.take(5).map {
                val value =
                    if (exact) it.mah?.let { m -> "${m.roundToInt()} mAh" } ?: "--"
                    else it.estPct?.let { p -> "${p.roundToInt()}%" } ?: "${mins(it.bgMin)} bg"
                Pair(it.label, value)
            }
        }

        // Each Triple is a label followed by the value for the first run and the value for the
        // second. "Average" uses the whole-run rate, which stays "--" for runs under ten minutes.
        val tiles =
            listOf(
                Triple(
                    "Started",
                    "${f("h:mm a", a.start)} at ${a.startPct}%",
                    "${f("h:mm a", b.start)} at ${b.startPct}%",
                ),
                Triple(
                    "On battery",
                    mins(((a.end - a.start) / 60000).toInt()),
                    mins(((b.end - b.start) / 60000).toInt()),
                ),
                Triple("Used", "${a.startPct - a.endPct}%", "${b.startPct - b.endPct}%"),
                Triple("Average", pctH(perH(a)), pctH(perH(b))),
                Triple("Screen on", mins(a.screenOnMin), mins(b.screenOnMin)),
                Triple("Drain, screen on", pctH(a.drainOn), pctH(b.drainOn)),
                Triple("Drain, screen off", pctH(a.drainOff), pctH(b.drainOff)),
                Triple(
                    "Deep sleep",
                    a.deepSleep?.let { "$it%" } ?: "--",
                    b.deepSleep?.let { "$it%" } ?: "--",
                ),
                Triple(
                    "Weak signal",
                    if (a.signalMin > 0) mins(a.weakSignalMin) else "--",
                    if (b.signalMin > 0) mins(b.weakSignalMin) else "--",
                ),
            )
        val note =
            "Same screen time but a much faster screen-off drain usually means something ran in the background, or the signal was weak."
        return CompareState(short(a), short(b), tiles, apps(a), apps(b), note)
    }

    /**
     * Reads every charge session once and derives the capacity trend and the habits score from it.
     * Chargers, Android health rows and the exact-mode permission state are gathered alongside.
     */
    suspend fun healthExtras(context: Context, graph: Graph): HealthExtras {
        val now = System.currentTimeMillis()
        val sessions = graph.dao.sessionsSince(0)
        // Null when the design capacity is unknown. The bars then have no percent height and the
        // labels carry no percent.
        val design = graph.recorder.designMah()
        // Monthly median capacity, also as a share of the design capacity when that is known.
        val trend =
            HealthTrend.monthly(
                    sessions.mapNotNull { s ->
                        Capacity.fromSession(
                            ChargeSession(s.start, s.end, s.startPct, s.endPct, s.startCounter, s.endCounter)
                        )
                            ?.let { Pair(s.end, it) }
                    }
                )
                .map { m ->
                    MonthBar(
                        m.label,
                        design?.let { (100 * (m.medianMah / it.toDouble())).toFloat() },
                        String.format(loc, "%,d mAh", m.medianMah.roundToInt()) +
                            (design?.let { " · ${(m.medianMah / it.toDouble() * 100).roundToInt()}%" } ?: ""),
                        m.sure,
                    )
                }

        // Charging habits over the last two weeks, or less when Juice has watched for less.
        val horizon = now - 14 * 86_400_000L
        // Sessions that started within the last 14 days, that is 14 × 86_400_000 ms.
        val recent = sessions.filter { it.start >= horizon }
        val ends = graph.dao.runsSince(horizon).map { it.endPct }
        val oldest = recent.minOfOrNull { it.start }
        // Days watched runs from the oldest recent session to now, capped at 14. Oldest 3.5 days
        // ago gives 3.5, and no recent session gives 0.
        val days = ((now - (oldest ?: now)) / 86_400_000.0).coerceAtMost(14.0)
        val score =
            Habits.score(
                recent.map {
                    Habits.ChargeView(it.start, it.startPct, it.endPct, it.minutes, it.hotMin, it.fullMin, it.maxMw)
                },
                ends,
                days,
            )
        val chargers = chargers(graph)
        val status = Exact.status(context)
        val healthPermission = status.on
        // Health is read only when Exact.status reports it can be read. A failed read leaves no
        // health rows.
        val health = if (status.canRead) runCatching { Exact.health(context) }.getOrNull() else null
        val healthRows =
            health?.let {
                listOfNotNull(
                    it.healthPct?.let { h ->
                        Pair(
                            "Health",
                            "$h%" + (if (it.source.isNotBlank() && it.source != "Android") " (Samsung)" else ""),
                        )
                    },
                    it.firstUse?.let { u -> Pair("First used", u) },
                    it.made?.let { m -> Pair("Made", m) },
                    it.cycles?.let { c -> Pair("Cycles (Samsung)", c.toString()) },
                )
            }
                ?: emptyList()
        // The charger summary uses the count, then the first row's name and wattage, and adds a
        // slow warning when any charger's last charge was slow.
        return HealthExtras(
            trend,
            "Median capacity of each month's charges that added 15% or more. Faded bars have fewer charges, so they're rougher.",
            score?.let { HabitsCard(it.score, Habits.word(it.score), it.reasons, it.charges) },
            "Shows after 3 charges in the last 2 weeks.",
            if (chargers.rows.isEmpty()) "Shows after your next charge"
            else
                "${chargers.rows.size} seen · ${chargers.rows.first().name} ${chargers.rows.first().value}" +
                    (if (chargers.rows.any { it.slow }) " · one looks slow" else ""),
            healthRows,
            healthPermission,
        )
    }

    /**
     * One row per heat event. Each row combines the time, the peak temperature in the user's unit
     * and notes on what was happening.
     */
    suspend fun heat(graph: Graph): HeatState {
        val fahrenheit = graph.settings.value.fahrenheit
        val rows =
            graph.dao.heat(200).map { e ->
                val minutes = ((e.end - e.start) / 60000).toInt().coerceAtLeast(1)
                val parts =
                    listOfNotNull(
                        mins(minutes),
                        if (e.charging) "charging" else null,
                        if (e.label != null && e.screenOnShare >= 0.3) "${e.label} on screen"
                        else if (e.screenOnShare < 0.3) "screen mostly off"
                        else null,
                    )
                HeatRow(
                    "${f("EEE MMM d, h:mm a", e.start)} · peak ${Temp.format(e.peakDeci / 10.0, fahrenheit, 0)}",
                    parts.joinToString(" · ").replaceFirstChar { it.uppercase() },
                    e.pkg,
                )
            }
        val note =
            "Logged when the battery stays at ${Temp.format(39.0, fahrenheit, 0)} or more for 3 minutes. " +
                "The app is the one on screen at the hottest moment. Kept for a year."
        return HeatState(rows, note)
    }

    suspend fun chargers(graph: Graph): ChargersState {
        // Converts milliwatts to watts with one decimal, so 7_500 gives "7.5 W". Null stays null.
        fun w(mw: Int?): String? = mw?.let { String.format(loc, "%.1f W", it / 1000.0) }

        // User-given charger names, by charger key.
        val names = graph.dao.chargerNames().associate { it.key to it.name }
        // Sessions without a charger key are dropped first, which is why the !! on chargerKey
        // cannot throw.
        val rows =
            Chargers.profiles(
                    graph.dao.sessionsSince(0)
                        .filter { it.chargerKey != null }
                        .map { s -> Chargers.ChargeView(s.start, s.chargerKey!!, s.avgMw, s.maxMw) }
                )
                .map {
                    val parts =
                        mutableListOf(
                            "${it.charges} charge${if (it.charges == 1) "" else "s"}",
                            "last ${f("MMM d", it.lastAt)}",
                        )
                    // The slow note compares the last charge's average power with the charger's
                    // best average.
                    if (it.slowLast)
                        parts.add("last charge was slow (${w(it.lastAvgMw)} vs ${w(it.bestAvgMw)}): try another cable or port")
                    // A name the user gave wins over the default name derived from the key.
                    ChargerRow(
                        it.key,
                        names[it.key] ?: Chargers.defaultName(it.key),
                        parts.joinToString(" · ").replaceFirstChar { c -> c.uppercase() },
                        w(it.bestAvgMw) ?: "--",
                        it.slowLast,
                    )
                }
        return ChargersState(
            rows,
            "Watts are what actually went into the battery between 20% and 80%. Android doesn't name chargers: " +
                "Juice tells them apart by type and the power the charger says it can give, so two identical chargers look like one. " +
                "Tap one to name it.",
        )
    }

    /**
     * Returns an empty state flagged as not allowed when usage access is missing. Otherwise it
     * takes the period for the given day and measures each app's background time during screen-off
     * stretches, plus its background data.
     */
    internal suspend fun background(context: Context, graph: Graph, day: Int): BackgroundState {
        if (!AppUsage.hasAccess(context))
            return BackgroundState(day, false, emptyList())
        val (start, end) = Vm.appsRange(day)
        // Screen-off stretches from the readings (starting an hour early), clipped to the period.
        val runs = graph.dao.range(start - 3_600_000, end).map { it.toRun() }
        val spans = Intervals.clip(RunMath.screenOffSpans(runs), start, end)
        // Each app's background time that fell inside those screen-off stretches; Juice itself is left out.
        val offScreen =
            Probe.backgroundSpans(context, start, end)
                .filterKeys { it != context.packageName }
                .mapValues { Intervals.overlapMs(it.value, spans) }
        val dataKb = Probe.backgroundDataKb(context, start, end)
        // Apps with at least 5 minutes off screen or at least 5 MB of background data.
        val top =
            (offScreen.filterValues { it >= 300_000 }.keys + dataKb.filterValues { it >= 5_120 }.keys)
                .sortedWith(BackgroundThenCountDescending(BackgroundCountDescending(offScreen), dataKb))
                .take(25)
        // Bars scale against the longest screen-off time in the list.
        val timeMax = top.maxOfOrNull { offScreen[it] ?: 0L }?.takeIf { it > 0 } ?: 1L
        val rows =
            top.map { pkg ->
                val ms = offScreen[pkg] ?: 0L
                val kb = dataKb[pkg]
                val why =
                    listOfNotNull(
                            if (ms > 0) "with the screen off" else "not running with the screen off",
                            if (kb != null && kb >= 1_024) "${kb(kb)} background data" else null,
                        )
                            .joinToString(" · ")
                            .replaceFirstChar { it.uppercase() }
                RunAppRow(
                    pkg,
                    Probe.label(context, pkg),
                    if (ms > 0) mins((ms / 60_000).toInt()) else "--",
                    why,
                    ms.toFloat() / timeMax,
                    icon(context, pkg),
                )
            }
        return BackgroundState(
            day,
            true,
            rows,
            note =
                "Background data comes from Android's network stats, which are kept in 2-hour blocks, " +
                    "so it can include a little before or after the period.",
        )
    }

    /**
     * Gathers runs from the last 90 days (90 × 86_400_000 ms) as views with build, whole-run rate,
     * screen-off drain and per-app use. It reads update times from the oldest of those runs on and
     * lets UpdateDetector pair them with the runs.
     */
    suspend fun changes(context: Context, graph: Graph): ChangesState {
        val runs = graph.dao.runsSince(System.currentTimeMillis() - 90L * 86_400_000)
        val views =
            runs.map { run ->
                val extra = RunExtra.decode(run.extra)
                UpdateDetector.RunView(
                    run.start,
                    run.end,
                    extra.build,
                    toStatsPerHour(run),
                    run.drainOff,
                    extra.apps.associateBy { it.pkg },
                )
            }
        // Update times are read only from the oldest run on.
        val earliest = runs.minOfOrNull { it.start } ?: return ChangesState(emptyList(), changesNote)
        val events = Probe.updateTimes(context, earliest)
        // Collects a label for each package from all runs' apps. When a package appears more than
        // once, the last label seen wins.
        val labels =
            views
                .flatMap { it.apps.values }
                .associate { it.pkg to it.label }
        val changes = UpdateDetector.detect(views, events, labels)
        return ChangesState(
            changes.map {
                ChangeRow(
                    it.text,
                    (if (it.kind == UpdateDetector.Change.Kind.SYSTEM) "Software updated " else "Updated ") +
                        f("EEE MMM d", it.at),
                    it.worse,
                    it.pkg,
                )
            },
            changesNote,
        )
    }

    fun earbuds(ctx: Context): List<Pair<String, String>> {
        val now = System.currentTimeMillis()
        // Each visible earbud gives its name and a line with its battery percent and how long ago
        // that was reported.
        return Earbuds.visible(ctx).map {
            Pair(
                it.name,
                "${it.pct}% · updated ${Durations.ago(now, it.at)}",
            )
        }
    }

    suspend fun exact(context: Context, graph: Graph, watching: Boolean = false): ExactState {
        val status = Exact.status(context)
        val last = Exact.last(context)
        // A successful read reports how many apps it covered. A failed read shows Android's reason
        // when there is one, and otherwise a hint to check the four permission lines.
        val lastNote =
            last?.let {
                "Last read ${Vm.dayTime(it.at)}: " +
                    (if (it.ok) "worked (${it.apps} apps)"
                    else if (it.why.isNotBlank()) "Android didn't share the numbers. ${it.why}"
                    else "Android didn't share the numbers. Check that all four lines above say granted.")
            }
        // Details of the last read, only when it failed.
        val details = Exact.last(context)?.takeIf { !it.ok }?.details.orEmpty()
        val health =
            if (status.canRead) runCatching { Exact.health(context) }.getOrNull() else null
        // The same health fields as in healthExtras, but without the Samsung labels.
        val healthRows =
            health?.let { h ->
                listOfNotNull(
                    h.healthPct?.let { Pair("Health", "$it%") },
                    h.firstUse?.let { Pair("First used", it) },
                    h.made?.let { Pair("Made", it) },
                    h.cycles?.let { c -> Pair("Cycles", c.toString()) },
                )
            } ?: emptyList()
        return ExactState(
            status.dump,
            status.stats,
            Exact.command(context.packageName),
            lastNote,
            healthRows,
            watching,
            Exact.phoneCommand(context.packageName),
            details,
            status.usage,
            status.users,
        )
    }

    suspend fun insightsSettings(context: Context, graph: Graph): InsightsSettingsState {
        val s = graph.settings.value
        // The usual drain the alert compares against, learned now if there is none yet.
        val baseline = graph.drain.baseline ?: runCatching { graph.drain.learnNow() }.getOrNull()
        val baselineNote =
            when {
                baseline == null -> "Juice is learning your usual drain from its readings."
                // The usual rates are shown only once both the screen-on and screen-off sides are
                // learned. Otherwise progress is shown against 3 h on and 6 h off, for example 1.5
                // h on shows as 90 minutes of 3 h.
                baseline.onLearned && baseline.offLearned ->
                    "Your usual: ${pctH(baseline.onPerH)} with the screen on, ${pctH(baseline.offPerH)} with it off " +
                        "(from the last 14 days, re-learned every 6 hours)."
                else ->
                    "Still learning your usual drain: " +
                        "${mins((baseline.onHours * 60).roundToInt())} of 3 h with the screen on and " +
                        "${mins((baseline.offHours * 60).roundToInt())} of 6 h with it off " +
                        "seen so far. Alerts start once each is learned."
            }
        // Takes the first 8 log entries, keeping each one's time and detail and ignoring the
        // middle field.
        val drainLog =
            graph.drain.log().take(8).map { (at, _, detail) ->
                "${Vm.dayTime(at).replaceFirstChar { it.uppercase() }} · $detail"
            }
        val status = Exact.status(context)
        val permissionOk = Earbuds.permissionOk(context)
        // The permission prompt appears only when the earbuds option is on and the Nearby devices
        // permission is missing.
        val earbudsNote =
            if (s.earbuds && !permissionOk) "Needs the Nearby devices permission: tap to allow"
            else "Shows connected earbuds on the Devices tab, when they report their battery to Android"
        val exactNote =
            when {
                status.on -> "On · Android's own numbers per app"
                status.canRead ->
                    "Almost · Android needs " +
                        if (status.missing.size == 1) "one more permission: ${status.missing[0]}"
                        else "${status.missing.size} more permissions"
                else -> "Off · optional, one command from a computer"
            }
        val notifsGranted = graph.notifier.canPost()
        return InsightsSettingsState(
            s.drainAlert,
            s.drainSens,
            s.drainOffOnly,
            baselineNote,
            drainLog,
            s.overnightNotif,
            s.weeklyNotif,
            s.earbuds,
            earbudsNote,
            exactNote,
            notifsGranted,
        )
    }
}

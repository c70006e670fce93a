/*
 * Estimates which apps used the battery over a time window. `load` gets each package's foreground
 * ranges from `intervals`, removes this app, home apps and System UI, and passes the rest with
 * battery samples to `attribute`. It then ranks the results and adds labels and icons. `hasAccess`
 * and `settingsIntent` deal with the usage-access permission that the event query relies on. The
 * home-app set is kept in object state after the first lookup.
 */
package com.solnora.juice.apps

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import androidx.core.graphics.drawable.toBitmap
import com.solnora.juice.data.Sample

object AppUsage {
    /**
     * This is filled on the first `isLauncher` call and then reused for the rest of the process;
     * it is never refreshed.
     */
    private var launchers: Set<String>? = null
    // Home-screen apps and System UI aren't counted as app usage.
    private fun isLauncher(ctx: Context, pkg: String): Boolean {
        val set = launchers ?: ctx.packageManager
            .queryIntentActivities(android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_HOME),
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
            .map { it.activityInfo.packageName }.toSet().also { launchers = it }
        return pkg in set || pkg == "com.android.systemui"
    }

    /** Splits each unplugged drop between consecutive samples among apps by their foreground time
     *  within that step. With no usable step, falls back to foreground hours times [batteryWh]. */
    fun attribute(
        intervals: Map<String, List<LongRange>>, samples: List<Sample>,
        batteryWh: Double,
    ): Map<String, Double> {
        val byApp = HashMap<String, Double>()
        // Sorting by time makes each pair (i−1, i) a pair of neighbouring readings, whatever order
        // the caller passed.
        val ss = samples.sortedBy { it.t }
        var usedSteps = false
        for (i in 1 until ss.size) {
            val a = ss[i - 1]; val b = ss[i]
            if (a.plugged != 0 || b.plugged != 0) continue // drain only
            val drop = a.pct - b.pct
            if (drop <= 0.0) continue
            if (b.t - a.t > 2L * 3_600_000L) continue // skip gaps over two hours
            // `until` makes step.last = b.t − 1, and the overlap below is clipped to that range.
            val step = a.t until b.t
            val overlap = HashMap<String, Long>()
            for ((pkg, ivs) in intervals) {
                for (iv in ivs) {
                    // Example: a 30-minute step (1,800,000 ms) drops 3 points, and an app is in
                    // front for 20 of those minutes. It gets about 3 × 1,200,000 / 1,800,000 = 2.0
                    // points. Time in no app's interval is left unassigned.
                    val s = maxOf(iv.first, step.first); val e = minOf(iv.last, step.last)
                    if (e - s > 0) overlap[pkg] = (overlap[pkg] ?: 0L) + (e - s)
                }
            }
            val total = (b.t - a.t).toDouble()
            for ((pkg, ms) in overlap) {
                // `usedSteps` turns true only when at least one app overlaps at least one
                // qualifying step. If no app overlaps any step, every step is discarded.
                byApp[pkg] = (byApp[pkg] ?: 0.0) + drop * (ms / total); usedSteps = true
            }
        }
        if (!usedSteps) {
            // In the fallback the value is hours × batteryWh, not percentage points. For example,
            // 30 minutes with batteryWh 15 gives 7.5.
            for ((pkg, ivs) in intervals) {
                val ms = ivs.sumOf { it.last - it.first }
                byApp[pkg] = ms / 3_600_000.0 * batteryWh
            }
        }
        return byApp
    }

    // Foreground intervals per package: from a resume until its pause/stop, the next resume or the
    // screen turning off. Intervals still open at the end are capped to min(end, now).
    fun intervals(ctx: Context, start: Long, end: Long): Map<String, List<LongRange>> {
        val usm = ctx.getSystemService(UsageStatsManager::class.java)
        val events = usm!!.queryEvents(start, end)
        val open = HashMap<String, Long>()
        val out = HashMap<String, MutableList<LongRange>>()
        // One Event object is refilled by each `getNextEvent` call, so its fields are valid only
        // for the current loop pass.
        val e = UsageEvents.Event()
        var current: String? = null
        while (events.hasNextEvent()) {
            events.getNextEvent(e)
            when (e.eventType) {
                UsageEvents.Event.ACTIVITY_RESUMED -> {
                    // A new resume closes whatever was last in front.
                    if (current != null) {
                        // `remove` returns the start time only if that package still had an open
                        // interval. A package resuming again closes its old interval here and
                        // reopens it below.
                        open.remove(current)?.let { out.getOrPut(current) { mutableListOf() }.add(it..e.timeStamp) }
                    }
                    current = e.packageName
                    open[e.packageName] = e.timeStamp
                }
                UsageEvents.Event.ACTIVITY_PAUSED,
                UsageEvents.Event.ACTIVITY_STOPPED -> {
                    open.remove(e.packageName)?.let { out.getOrPut(e.packageName) { mutableListOf() }.add(it..e.timeStamp) }
                    // A pause from a package that isn't current closes its own interval but leaves
                    // `current` unchanged.
                    if (current == e.packageName) current = null
                }
                UsageEvents.Event.SCREEN_NON_INTERACTIVE -> {
                    for ((pkg, s) in open) out.getOrPut(pkg) { mutableListOf() }.add(s..e.timeStamp)
                    open.clear()
                    current = null
                }
            }
        }
        // A window ending in the future closes open intervals at the present time, not at `end`.
        val cap = minOf(end, System.currentTimeMillis())
        for ((pkg, s) in open) out.getOrPut(pkg) { mutableListOf() }.add(s..cap)
        return out
    }

    // Apps ranked by attributed drain: the top 25 with at least 0.5.
    fun load(ctx: Context, start: Long, end: Long, samples: List<Sample>,
             batteryWh: Double): List<AppUse> {
        // Filtering happens before attribution, so time spent in the excluded apps goes to no one.
        val raw = intervals(ctx, start, end).filterKeys { it != ctx.packageName && !isLauncher(ctx, it) }
        val byApp = attribute(raw, samples, batteryWh)
        val pm = ctx.packageManager
        // The 0.5 cut-off is in whatever units `attribute` returned: points of drop, or the hours
        // × Wh fallback.
        return byApp.entries.filter { it.value >= 0.5 }.sortedByDescending { it.value }.take(25)
            .map { (pkg, drop) ->
                val info = runCatching { pm.getApplicationInfo(pkg, 0) }.getOrNull()
                // An app that can't be looked up keeps its package name as its label and a null
                // icon. Foreground time is the summed length of its intervals in ms.
                AppUse(pkg, info?.loadLabel(pm)?.toString() ?: pkg,
                    raw[pkg]?.sumOf { it.last - it.first } ?: 0L, drop,
                    info?.let { runCatching { it.loadIcon(pm).toBitmap() }.getOrNull() })
            }
    }

    fun hasAccess(ctx: Context): Boolean {
        val ops = ctx.getSystemService(AppOpsManager::class.java)
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, is reported as no access.
        val mode = ops!!.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    // Usage-access settings for this app, or the general list if that can't be resolved.
    fun settingsIntent(ctx: Context): Intent {
        val pkg = ctx.packageName
        val filtered = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            .setData(Uri.parse("package:$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The per-app "package:" URI is used only if some activity resolves it.
        return if (filtered.resolveActivity(ctx.packageManager) != null) filtered
        else Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

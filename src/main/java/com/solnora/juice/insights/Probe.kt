/*
 * Reads Android system services (telephony, the battery broadcast, the package manager, usage
 * events and network stats) and turns them into plain values, maps and spans. Each call is wrapped
 * in runCatching, so a missing or failing service gives null, an empty result or a fallback
 * instead of an exception. appAt and backgroundSpans walk usage events in time order, reusing one
 * Event object. backgroundSpans passes its per-package spans to Intervals.merge. The only shared
 * state is the cached set of home-screen packages, which isLauncherOrSystemUi fills on first use.
 */
package com.solnora.juice.insights

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import com.solnora.juice.core.Intervals
import com.solnora.juice.core.Span

/**
 * System signals read defensively: any failure yields an empty or null result.
 */
object Probe {

    /**
     * Gives null when the telephony service is absent or the SIM is not ready, and also when the
     * reported level falls outside 0..4.
     */
    fun signalLevel(ctx: Context): Int? = runCatching {
        val tm = ctx.getSystemService(TelephonyManager::class.java) ?: return@runCatching null
        if (tm.simState != TelephonyManager.SIM_STATE_READY) return@runCatching null
        tm.signalStrength?.level
    }.getOrNull()?.takeIf { it in 0..4 }

    fun chargerMax(ctx: Context): Pair<Int?, Int?> {
        return runCatching {
            // With a null receiver, registerReceiver returns the last sticky
            // ACTION_BATTERY_CHANGED intent without registering anything.
            val i = ctx.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            )
            // The extras default to -1, and any non-positive value becomes null, so each half of
            // the pair can be null independently.
            val milliamp = i?.getIntExtra("max_charging_current", -1)?.takeIf { it > 0 }
            val millivolt = i?.getIntExtra("max_charging_voltage", -1)?.takeIf { it > 0 }
            Pair(milliamp, millivolt)
        }.getOrElse { Pair(null, null) }
    }

    /**
     * Keeps packages updated after from whose lastUpdateTime differs from firstInstallTime. A
     * package installed after from but never updated is left out because both times are equal.
     */
    fun updateTimes(ctx: Context, from: Long): Map<String, Long> = runCatching {
        ctx.packageManager.getInstalledPackages(0)
            .filter { it.lastUpdateTime > from && it.lastUpdateTime != it.firstInstallTime }
            .associate { it.packageName to it.lastUpdateTime }
    }.getOrDefault(emptyMap())

    /**
     * Volatile so a set written on one thread is seen on others. Once set it is never refreshed,
     * and a failed query caches the empty set.
     */
    @Volatile
    private var launchers: Set<String>? = null

    fun isLauncherOrSystemUi(ctx: Context, pkg: String): Boolean {
        if (pkg == "com.android.systemui") return true
        // Two threads that find the cache empty may both query, and each stores its own result.
        val cached = launchers ?: runCatching {
            ctx.packageManager.queryIntentActivities(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                PackageManager.MATCH_DEFAULT_ONLY,
            ).map { it.activityInfo.packageName }.toSet()
        }.getOrDefault(emptySet()).also { launchers = it }
        return pkg in cached
    }

    /**
     * App in the foreground at a point in time, from the last MOVE_TO_FOREGROUND
     * event in the preceding 30 minutes; a screen-off event clears it.
     */
    fun appAt(ctx: Context, ts: Long): String? = runCatching {
        val usm = ctx.getSystemService(UsageStatsManager::class.java)
        // The window runs from 30 minutes before ts to one second after it. For ts = 10:00:00,
        // events from 09:30:00 to 10:00:01 are read.
        val events = usm!!.queryEvents(ts - 30 * 60_000, ts + 1000)
        val event = UsageEvents.Event()
        var last: String? = null
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            // Events arrive in time order, so the last resumed package wins unless a later
            // screen-off event clears it.
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) last = event.packageName
            if (event.eventType == UsageEvents.Event.SCREEN_NON_INTERACTIVE) last = null
        }
        // The calling app's own package is reported as null.
        last?.takeIf { it != ctx.packageName }
    }.getOrNull()

    fun batterySettingsIntent(pkg: String): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun label(ctx: Context, pkg: String): String {
        val pm = ctx.packageManager
        val sys = runCatching {
            pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString()
        }.getOrNull()?.takeIf { it.isNotBlank() && it != pkg }
        return sys ?: plainName(pkg)
    }

    /**
     * Picks the last dot-separated segment longer than two characters that is not a generic word.
     * For "com.example.mail" this gives "Mail". If no segment qualifies, the whole package name is
     * capitalized.
     */
    fun plainName(pkg: String): String {
        val tail = pkg.split('.')
            .lastOrNull { it.length > 2 && it !in listOf("com", "app", "apps", "android", "service", "services", "provider") }
            ?: pkg
        return tail.replaceFirstChar { it.uppercase() }
    }

    /**
     * Per-package foreground-service periods over [[from], [to]), merged per package.
     * Services still running at the end are closed at [to] or now, whichever is earlier.
     */
    fun backgroundSpans(
        ctx: Context,
        from: Long,
        to: Long,
    ): Map<String, List<Span>> = runCatching {
        val usm = ctx.getSystemService(UsageStatsManager::class.java)
        val events = usm!!.queryEvents(from, to)
        val event = UsageEvents.Event()
        val open = HashMap<String, Long>()
        val raw = HashMap<String, MutableList<Span>>()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            when (event.eventType) {
                UsageEvents.Event.FOREGROUND_SERVICE_STOP -> {
                    // A stop with no recorded start, such as a service started before from, adds
                    // no span.
                    val backgrounded = open.remove(event.packageName)
                    if (backgrounded != null) {
                        raw.getOrPut(event.packageName) { mutableListOf() } +=
                            Span(backgrounded, event.timeStamp)
                    }
                }
                UsageEvents.Event.FOREGROUND_SERVICE_START -> {
                    // keep the earliest start while a service of the package is already running
                    open.putIfAbsent(event.packageName, event.timeStamp)
                }
            }
        }
        // Services with no stop event are closed here, so a query whose to lies in the future does
        // not produce spans that end after the present.
        val end = minOf(to, System.currentTimeMillis())
        open.forEach { (pkg, backgrounded) ->
            raw.getOrPut(pkg) { mutableListOf() } += Span(backgrounded, end)
        }
        // Each package's spans are merged, so its overlapping or adjacent periods collapse
        // together.
        raw.mapValues { Intervals.merge(it.value) }
    }.getOrDefault(emptyMap())

    /**
     * Mobile and Wi-Fi bytes used in the default (background) network state
     * over [start,end), per single-package UID, in KB.
     */
    fun backgroundDataKb(ctx: Context, start: Long, end: Long): Map<String, Long> = runCatching {
        val netMgr = ctx.getSystemService(NetworkStatsManager::class.java)
            ?: return@runCatching emptyMap<String, Long>()

        // Aggregate per UID across mobile and Wi-Fi.
        val bgByUid = HashMap<Int, Long>()
        for (nwType in intArrayOf(
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_WIFI,
        )) {
            // A failed query for one network type skips only that type.
            val stats = runCatching {
                netMgr.querySummary(nwType, null, start, end)
            }.getOrNull() ?: continue
            val bucket = NetworkStats.Bucket()
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket)
                // Only buckets in the default state are counted, and rx and tx bytes are summed
                // per UID.
                if (bucket.state == NetworkStats.Bucket.STATE_DEFAULT) {
                    bgByUid[bucket.uid] = (bgByUid[bucket.uid] ?: 0L) + bucket.rxBytes + bucket.txBytes
                }
            }
            // The stats are closed only after a full walk, and an exception during the walk skips
            // this call.
            stats.close()
        }
        val pm = ctx.packageManager
        val bgKbByPkg = HashMap<String, Long>()
        bgByUid.forEach { (uid, bytes) ->
            val pkgs = runCatching { pm.getPackagesForUid(uid) }.getOrNull() ?: return@forEach
            // Shared UIDs: a single package can't be blamed unambiguously,
            // so only give credit when the UID maps to exactly one package.
            if (pkgs.size == 1) {
                // Bytes are truncated to KB per UID before summing. For example, 1500 bytes counts
                // as 1 KB, and a UID with under 1024 bytes adds 0.
                bgKbByPkg[pkgs[0]] = (bgKbByPkg[pkgs[0]] ?: 0L) + bytes / 1024
            }
        }
        bgKbByPkg
    }.getOrDefault(emptyMap())
}

package com.solnora.juice.insights

import android.content.Context
import com.solnora.juice.Graph
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.AppBattery
import com.solnora.juice.core.Checkin
import com.solnora.juice.core.Drain
import com.solnora.juice.core.RunExtra
import com.solnora.juice.core.UsageSample
import kotlin.math.roundToInt

/** What drained battery since the current discharge started, recomputed at most every [TTL_MS].
 *  [Exact] measurements are used when available, [AppUsage] is the fallback, and without
 *  usage access the stored result still carries the since/at window. */
object TopApps {
    // Minimum time between refreshes unless forced.
    private const val TTL_MS = 15 * 60 * 1000L

    data class Item(val pkg: String, val label: String, val pct: Int)

    /** Persisted between refreshes. [exact] flags that the items were measured by [Exact]
     *  rather than estimated by [AppUsage]. */
    data class Top(val since: Long, val at: Long, val items: List<Item>, val exact: Boolean = false)

    fun load(g: Graph): Top? {
        val s = g.settings.getString("topApps") ?: return null
        val lines = s.lines()
        val head = lines.first().split('\t')
        return Top(
            head.getOrNull(0)?.toLongOrNull() ?: 0L,
            head.getOrNull(1)?.toLongOrNull() ?: 0L,
            lines.drop(1).mapNotNull { line ->
                line.split('\t').takeIf { it.size == 3 }?.let { Item(it[0], it[1], it[2].toIntOrNull() ?: 0) }
            },
            exact = head.getOrNull(2) == "exact",
        )
    }

    suspend fun refresh(context: Context, graph: Graph, force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (!force && now - graph.settings.getLong("topAppsAt") < TTL_MS) return
        // Stamp before refreshing.
        graph.settings.putLong("topAppsAt", now)

        if (!AppUsage.hasAccess(context)) {
            // Store an empty result.
            save(graph, Top(0, now, emptyList()))
            TopAppsWidget.updateAll(context)
            return
        }
        val live = graph.live.value
        val unplugAt = graph.settings.getLong("unplugAt")
        val since = unplugAt.takeIf { it > 0 && live?.isPlugged != true }
            ?: graph.dao.runs(1).firstOrNull()?.start ?: (now - 24 * 3_600_000L)
        val until = if (live?.isPlugged == true) graph.dao.runs(1).firstOrNull()?.end ?: now else now
        val samples = graph.dao.range(since, until + 1)
        val rates = Drain.rates(samples.map {
            UsageSample(it.t, it.pct, it.plugged != 0, it.screenOn, it.uptime, it.elapsed)
        })
        // Prefer Exact's measurement; fall back to AppUsage estimates.
        val exact = runCatching { exactTop(context, graph, since, live?.isPlugged == true, now) }.getOrNull()
        if (exact != null) {
            save(graph, exact)
        } else {
            val usage = runCatching { AppUsage.load(context, since, until, samples, rates.screenOnPerH ?: 8.0) }
                .getOrDefault(emptyList())
            save(graph, Top(since, now, usage.take(5).map { Item(it.pkg, it.label, it.pct.roundToInt()) }))
        }
        TopAppsWidget.updateAll(context)
    }

    private fun formatItem(i: Item): CharSequence {
        // Tabs and newlines inside the label would break the stored record.
        val label = i.label.replace('\t', ' ').replace('\n', ' ')
        return "${i.pkg}\t$label\t${i.pct}"
    }

    /** Top apps for this window from [Exact], or null to fall back. While discharging, diffs the
     *  latest snapshot against the unplug one; once plugged, reads the last logged run if it
     *  began at [since]. */
    private suspend fun exactTop(context: Context, graph: Graph, since: Long, plugged: Boolean, now: Long): Top? {
        if (!Exact.status(context).canRead) return null
        val capacity = graph.recorder.capacityMah(graph.live.value) ?: return null
        val apps = mutableMapOf<String, Double>()
        val labels = mutableMapOf<String, String>() // labels recorded with the run
        if (!plugged) {
            val (unplug, at) = Exact.loadUnplug(context) ?: return null
            // The unplug baseline must come from the start of this window.
            if (kotlin.math.abs(at - since) > 15 * 60_000) return null
            val latest = Exact.latest(context, 60_000L)?.first ?: return null
            val diff = Checkin.diff(latest, unplug)
            for ((uid, mah) in diff.apps) {
                val pkg = if (Checkin.isSystemUid(uid)) "android"
                    else diff.names[uid]?.firstOrNull()
                        ?: diff.names[uid % 100000]?.firstOrNull() // same app id in the owner user
                        ?: runCatching { context.packageManager.getPackagesForUid(uid)?.firstOrNull() }.getOrNull()
                        ?: continue
                apps[pkg] = (apps[pkg] ?: 0.0) + mah
            }
        } else {
            val run = graph.dao.runs(1).firstOrNull()?.takeIf { it.start == since } ?: return null
            val extra = RunExtra.decode(run.extra)
            if (extra.source != "exact") return null
            for (e in extra.apps) e.mah?.let { apps[e.pkg] = it.toDouble() }
            for (e in extra.apps) labels[e.pkg] = e.label
        }
        val top = apps.filterValues { it >= 1 }.entries.sortedByDescending { it.value }.take(5).map {
            val label = labels[it.key] ?: if (it.key == "android") "Android system" else Probe.label(context, it.key)
            Item(it.key, label, AppBattery.widgetPct(it.value, capacity) ?: 0)
        }
        return Top(since, now, top, exact = true)
    }

    private fun save(graph: Graph, top: Top) {
        val head = "${top.since}\t${top.at}\t${if (top.exact) "exact" else ""}"
        graph.settings.putString("topApps", head + "\n" + top.items.joinToString("\n", transform = ::formatItem))
    }
}

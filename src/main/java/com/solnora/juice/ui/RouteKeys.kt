package com.solnora.juice.ui

/**
 * Round-trip a [Route] through the saveable nav stack: model → stable string and back.
 * Unknown or malformed segments drop silently on restore.
 */
object RouteKeys {

    /**
     * Each key starts with a distinct head before the first ':', and parse switches on that head,
     * so changing any string here makes previously saved stacks drop that entry.
     */
    fun key(r: Route): String = when (r) {
        is Route.Tab -> "tab:${r.i}"
        is Route.Device -> "device:${r.id}"
        is Route.Detail -> "detail:${r.m.name}"
        is Route.Charge -> "charge:${r.start}"
        is Route.App -> "app:${r.pkg}"
        is Route.RunD -> "run:${r.start}"
        is Route.ComparePick -> "comparepick:${r.a}"
        is Route.Compare -> "compare:${r.a}:${r.b}"
        is Route.Reports -> "reports:${if (r.weekly) 1 else 0}"
        Route.Apps -> "apps"
        Route.Alarms -> "alarms"
        Route.Settings -> "settings"
        Route.Pair -> "pair"
        Route.Runs -> "runs"
        Route.Background -> "background"
        Route.Changes -> "changes"
        Route.Heat -> "heat"
        Route.Chargers -> "chargers"
        Route.Insights -> "insights"
        Route.Exact -> "exact"
    }

    /**
     * Any thrown error, such as a bad number or an unknown Metric name, yields null. Tab indices
     * are clamped, so "tab:9" restores as Tab(3).
     */
    fun parse(s: String): Route? = runCatching {
        val head = s.substringBefore(':')
        // A head without a colon gets an empty tail. For "compare", a tail without a second colon
        // is reused as is, so "compare:5" restores as Compare(5, 5).
        val tail = s.substringAfter(':', "")
        when (head) {
            "tab" -> Route.Tab(tail.toInt().coerceIn(0, 3))
            "device" -> Route.Device(tail)
            "detail" -> Route.Detail(Metric.valueOf(tail))
            "charge" -> Route.Charge(tail.toLong())
            "app" -> Route.App(tail)
            "run" -> Route.RunD(tail.toLong())
            "comparepick" -> Route.ComparePick(tail.toLong())
            "compare" -> Route.Compare(tail.substringBefore(':').toLong(), tail.substringAfter(':', tail).toLong())
            "reports" -> Route.Reports(tail == "1")
            "apps" -> Route.Apps
            "alarms" -> Route.Alarms
            "settings" -> Route.Settings
            "pair" -> Route.Pair
            "runs" -> Route.Runs
            "background" -> Route.Background
            "changes" -> Route.Changes
            "heat" -> Route.Heat
            "chargers" -> Route.Chargers
            "insights" -> Route.Insights
            "exact" -> Route.Exact
            else -> null
        }
    }.getOrNull()

    /** Unknown/illegal strings drop; an empty result becomes the first tab, a Tab-headed result
     *  survives as is, and anything else gets the first tab put in front of it. */
    fun restore(saved: List<String>?): List<Route> {
        val parsed = (saved ?: emptyList()).mapNotNull(::parse)
        return when {
            parsed.isEmpty() -> listOf(Route.Tab(0))
            parsed.first() is Route.Tab -> parsed
            else -> listOf(Route.Tab(0)) + parsed
        }
    }

    /** The known keys that no route in [stack] produces, tab keys excluded. */
    fun stale(known: Set<String>, stack: List<Route>): Set<String> {
        // Tab keys never count as stale, even when no route in the stack produces them.
        val keep = stack.map(::key).toSet()
        return known.filterTo(mutableSetOf()) { it !in keep && !it.startsWith("tab:") }
    }
}

package com.solnora.juice.core

/**
 * Which notifications should fire, edge-triggered: each alert fires ONCE per
 * entry and re-arms only after the condition clears (with a small margin, so a
 * battery hovering around a threshold doesn't spam). Pure logic, no I/O.
 */
object AlarmEngine {

    /**
     * fired is the re-arm state; pass it back as the next call's fired.
     */
    data class Result(val alerts: List<Alert>, val fired: Set<String>)

    private fun watchLowAlert(key: String, d: DeviceSnapshot) =
        Alert(AlertKind.WATCH_LOW, key, deviceName = d.name, pct = d.pct)

    private fun otherLowAlert(key: String, d: DeviceSnapshot) =
        Alert(AlertKind.OTHER_LOW, key, deviceName = d.name, pct = d.pct)

    private fun lowAlert(me: SelfState) = Alert(AlertKind.LOW, "low", pct = me.pct)
    private fun fullAlert(me: SelfState) = Alert(AlertKind.FULL, "full", pct = me.pct)
    private fun limitAlert(me: SelfState) = Alert(AlertKind.LIMIT, "limit", pct = me.pct)
    private fun hotAlert(tempC: Double?) = Alert(AlertKind.HOT, "hot", tempC = tempC)

    private fun isStale(activeOthers: Set<String>, key: String): Boolean =
        (key.startsWith("watch:") || key.startsWith("other:")) &&
                key.substringAfter(':', key) !in activeOthers

    /** Standard edge-trigger: fire once on `canFire`, re-arm once `cleared` or disabled. */
    private fun step(
        fired: MutableSet<String>,
        out: MutableList<Alert>,
        key: String,
        enabled: Boolean,
        canFire: Boolean,
        cleared: Boolean,
        build: () -> Alert,
    ) {
        // A key already in fired stays there while the condition holds, so it never repeats.
        if (enabled && canFire && key !in fired) {
            out += build(); fired += key
        } else if (key in fired && (cleared || !enabled)) {
            fired -= key
        }
    }

    fun evaluate(
        s: AlarmSettings,
        me: SelfState,
        others: List<DeviceSnapshot>,
        fired: Set<String>,
        now: Long,
        staleMs: Long = 2 * 60 * 60_000L,
    ): Result {
        val out = mutableListOf<Alert>()
        // Copied so the caller's set is untouched; the new state comes back in Result.
        val f = fired.toMutableSet()

        // This device: limit (charging), low (discharging), hot (temp), full (one-shot)
        step(f, out, "limit", s.limitOn,
            canFire = me.plugged && me.pct >= s.limitPct,
            cleared = !me.plugged || me.pct < s.limitPct - 2) { limitAlert(me) }

        // With lowPct 15: fires at 15% or less, re-arms only above 17%.
        step(f, out, "low", s.lowOn,
            canFire = !me.plugged && me.pct <= s.lowPct,
            cleared = me.plugged || me.pct > s.lowPct + 2) { lowAlert(me) }

        val tempC = me.tempC
        // With hotC 40.0: fires at 40.0, re-arms at 39.0 or below, or with no reading.
        step(f, out, "hot", s.hotOn,
            canFire = tempC != null && tempC >= s.hotC,
            cleared = tempC == null || tempC <= s.hotC - 1.0) { hotAlert(tempC) }

        // Re-arms only on unplug, so at most once per charging session.
        step(f, out, "full", s.fullOn,
            canFire = me.plugged && (me.pct >= 100 || me.full),
            cleared = !me.plugged) { fullAlert(me) }

        // Watches + other devices: low only (not charging, fresh)
        for (d in others) {
            val fresh = (now - d.updated) <= staleMs
            if (d.isWatch) {
                val k = "watch:${d.id}"
                // Freshness (default 2 hours) is part of enabled, so a stale device re-arms and
                // can fire again.
                step(f, out, k, s.watchLowOn && fresh,
                    canFire = !d.charging && d.pct <= s.watchLowPct,
                    cleared = d.charging || d.pct > s.watchLowPct + 2) { watchLowAlert(k, d) }
            } else {
                val k = "other:${d.id}"
                step(f, out, k, s.otherLowOn && fresh,
                    canFire = !d.charging && d.pct <= s.otherLowPct,
                    cleared = d.charging || d.pct > s.otherLowPct + 2) { otherLowAlert(k, d) }
            }
        }

        // Drop entries for devices that are gone.
        val activeOthers = others.map { it.id }.toSet()
        // Only watch:/other: keys whose id left others are dropped; this device's keys stay.
        f.removeAll { isStale(activeOthers, it) }

        return Result(out, f)
    }
}

package com.solnora.juice.core

/**
 * Decodes the `dumpsys batterystats --checkin` text. Pure Kotlin + kotlin.text only (no android.*).
 *
 * Every parse is defensive: an unexpected line is skipped, never thrown ([decode] wraps each row
 * in runCatching).
 *
 * Data rows are `<version>,<uid>,<kind>,<section>,...`; the ones read here:
 * - `i,uid,<uid>,<name>` - the uid-to-name map.
 * - `l,pws,<capacity mAh>,<total mAh>` - battery capacity and whole-device drain.
 * - `l,pwi,uid,<mAh>,...` - per-uid drain; a field at index 7, when present, is the screen share.
 * - `l,pwi,<component>,<mAh>` on uid 0 - drain per system component.
 * - `l,wl,...` - wakelock rows; every `<ms>` followed by a `p` token is partial wake time.
 * - `l,wua,<count>` - wakeup alarm count for the uid.
 */
object Checkin {

    /** One reading: drain in mAh per uid ([apps], [appScreen]) and per component ([parts]),
     *  uid names, partial wakelock time in ms and wakeup counts per uid. */
    data class Snapshot(
        val capacityMah: Double? = null,
        val totalMah: Double? = null,
        val apps: Map<Int, Double> = emptyMap(),
        val appScreen: Map<Int, Double> = emptyMap(),
        val parts: Map<String, Double> = emptyMap(),
        val names: Map<Int, List<String>> = emptyMap(),
        val wakeMs: Map<Int, Long> = emptyMap(),
        val wakeups: Map<Int, Int> = emptyMap(),
    ) {
        /**
         * A reading with neither app rows nor a total is not used as a [diff] reference.
         */
        val ok: Boolean get() = apps.isNotEmpty() || totalMah != null
    }

    fun parse(lines: Sequence<String>): Snapshot {
        var capacity: Double? = null
        var total: Double? = null
        val apps = HashMap<Int, Double>()
        val appScreen = HashMap<Int, Double>()
        val parts = HashMap<String, Double>()
        val names = HashMap<Int, MutableList<String>>()
        val wakeMs = HashMap<Int, Long>()
        val wakeCount = HashMap<Int, Int>()

        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty()) continue
            val t = line.split(',')
            // The version field must be numeric, so the header and any other text line are
            // ignored.
            if (t.size < 4 || t[0].toIntOrNull() == null) continue   // not a checkin data row (incl. the header line)
            val uid = t[1].toIntOrNull() ?: continue
            when {
                // This must come before the non-`l` skip below. A uid can collect several names,
                // and a row whose name uid is unparsable is skipped.
                t[2] == "i" && t[3] == "uid" && t.size >= 6 ->
                    names.getOrPut(t[4].toIntOrNull() ?: continue) { ArrayList() }.add(t[5])
                t[2] != "l" -> continue
                t[3] == "pws" && t.size >= 6 -> {   // pws,<capacity mAh>,<total mAh>
                    // [num] yields null for a negative or unparsable field, so a bad value clears
                    // it. A later `pws` row overwrites both values.
                    capacity = num(t[4]); total = num(t[5])
                }
                t[3] == "pwi" && t.size >= 6 -> {
                    // A negative or unparsable drain skips the row entirely.
                    val mah = num(t[5]) ?: continue
                    if (t[4] == "uid") {
                        // Per-uid drain; t[7], when present, is the screen share of it.
                        apps[uid] = (apps[uid] ?: 0.0) + mah
                        // Short rows have no screen field. An unparsable or negative value there
                        // is dropped while the uid's drain is still counted.
                        if (t.size >= 8) num(t[7])?.let { appScreen[uid] = (appScreen[uid] ?: 0.0) + it }
                    } else if (uid == 0) parts[t[4]] = (parts[t[4]] ?: 0.0) + mah
                }
                t[3] == "wl" && t.size >= 7 -> {
                    // Sum every <ms> followed by a "p" (partial) token.
                    var i = 5
                    // Scans from index 5 with a one-token lookahead. In `...,1200,p,...` the 1200
                    // is added, and a `p` in the last field is never read as a time.
                    while (i + 1 < t.size) {
                        if (t[i + 1] == "p") t[i].toLongOrNull()?.let { wakeMs[uid] = (wakeMs[uid] ?: 0L) + it }
                        i++
                    }
                }
                // Wakeup alarms: t[5] is the count for this uid.
                t[3] == "wua" && t.size >= 6 ->
                    wakeCount[uid] = (wakeCount[uid] ?: 0) + (t[5].toIntOrNull() ?: continue)
            }
        }
        return Snapshot(capacity, total, apps, appScreen, parts, names, wakeMs, wakeCount)
    }

    /**
     * The interval between two readings: counters only grow, so each value is `newer - previous`,
     * clamped at zero. [newer] is returned unchanged when there is no usable [previous] reading, or
     * when the total or the summed app drain went backwards by more than 0.01 mAh (a counter reset).
     */
    fun diff(newer: Snapshot, previous: Snapshot?): Snapshot {
        if (previous == null || !previous.ok) return newer    // no usable reference reading
        // A drop of more than 0.01 mAh in the total or the summed app drain means the counters
        // restarted. For example, previous 120.0 and newer 119.995 is not a reset, but newer 50.0
        // is.
        val counterReset = (newer.totalMah ?: 0.0) + 0.01 < (previous.totalMah ?: 0.0) || newer.apps.values.sum() + 0.01 < previous.apps.values.sum()
        if (counterReset) return newer
        return Snapshot(
            capacityMah = newer.capacityMah,
            totalMah = newer.totalMah?.let { (it - (previous.totalMah ?: 0.0)).coerceAtLeast(0.0) },
            apps = diffSub(newer.apps, previous.apps),
            appScreen = diffSub(newer.appScreen, previous.appScreen),
            parts = diffSub(newer.parts, previous.parts),
            // Names only the older reading knows are kept.
            names = newer.names + previous.names.filterKeys { it !in newer.names },
            wakeMs = diffSubL(newer.wakeMs, previous.wakeMs),
            wakeups = diffSubI(newer.wakeups, previous.wakeups),
        )
    }

    /**
     * Keys only in [b] are dropped, and a key new in [a] keeps its full value. Any negative result
     * is clamped to zero.
     */
    private fun <K> diffSub(a: Map<K, Double>, b: Map<K, Double>): Map<K, Double> =
        a.mapValues { it.value - (b[it.key] ?: 0.0) }.mapValues { if (it.value < 0.0) 0.0 else it.value }

    private fun <K> diffSubL(a: Map<K, Long>, b: Map<K, Long>): Map<K, Long> =
        a.mapValues { it.value - (b[it.key] ?: 0L) }.mapValues { if (it.value < 0L) 0L else it.value }

    private fun <K> diffSubI(a: Map<K, Int>, b: Map<K, Int>): Map<K, Int> =
        a.mapValues { it.value - (b[it.key] ?: 0) }.mapValues { if (it.value < 0) 0 else it.value }

    /** Cache format: a `v1` header line, then one `<key>,...` row per value (names are not stored). */
    fun encode(s: Snapshot): String = buildString {
        append("v1\n")
        s.capacityMah?.let { append("cap,").append(it).append('\n') }
        s.totalMah?.let { append("tot,").append(it).append('\n') }
        s.apps.forEach { (uid, mah) -> append("a,").append(uid).append(',').append(mah).append('\n') }
        s.appScreen.forEach { (uid, mah) -> append("s,").append(uid).append(',').append(mah).append('\n') }
        // Labels come from comma-split fields, so they never contain a comma and read back as a
        // single field.
        s.parts.forEach { (label, mah) -> append("p,").append(label).append(',').append(mah).append('\n') }
        s.wakeMs.forEach { (uid, ms) -> append("w,").append(uid).append(',').append(ms).append('\n') }
        s.wakeups.forEach { (uid, n) -> append("u,").append(uid).append(',').append(n).append('\n') }
    }

    /** Reads back what [encode] wrote; null for null, blank or non-`v1` input. */
    fun decode(raw: String?): Snapshot? {
        if (raw == null || raw.isBlank() || !raw.startsWith("v1")) return null
        var capacity: Double? = null; var total: Double? = null
        val apps = HashMap<Int, Double>(); val appScreen = HashMap<Int, Double>()
        val parts = HashMap<String, Double>()
        val wakeMs = HashMap<Int, Long>(); val wakeups = HashMap<Int, Int>()
        for (line in raw.lineSequence()) {
            val t = line.split(',')
            // A malformed line is skipped rather than discarding the whole snapshot.
            runCatching {
                // The `v1` header and unknown keys match nothing. A missing field throws inside
                // runCatching, so only that line is lost.
                when (t[0]) {
                    "cap" -> capacity = t[1].toDouble()
                    "tot" -> total = t[1].toDouble()
                    "a" -> apps[t[1].toInt()] = t[2].toDouble()
                    "s" -> appScreen[t[1].toInt()] = t[2].toDouble()
                    "p" -> parts[t[1]] = t[2].toDouble()
                    "w" -> wakeMs[t[1].toInt()] = t[2].toLong()
                    "u" -> wakeups[t[1].toInt()] = t[2].toInt()
                }
            }
        }
        // [encode] stores no names, so a decoded reading has none.
        return Snapshot(capacity, total, apps, appScreen, parts, emptyMap(), wakeMs, wakeups)
    }

    /** Non-negative number, or null when unparsable, NaN or negative. */
    private fun num(s: String): Double? = s.toDoubleOrNull()?.takeIf { !it.isNaN() && it >= 0.0 }

    /** True when the app-id part of [uid] is below 10000, i.e. not an application uid. */
    fun isSystemUid(uid: Int): Boolean = uid % 100_000 < 10_000

    /** `l,pwi,<label>` component -> human label, or null. */
    fun partName(label: String): String? = when (label) {
        "audio" -> "Audio"
        "blue" -> "Bluetooth"
        "cell" -> "Mobile network"
        "gnss" -> "Location (GPS)"
        "idle" -> "Phone idle"
        "phone" -> "Calls"
        "scrn" -> "Screen"
        "wifi" -> "Wi-Fi"
        "flashlight" -> "Flashlight"
        "camera" -> "Camera"
        "video" -> "Video"
        "sensors" -> "Sensors"
        "memory" -> "Memory"
        "cpu" -> "Processor"
        "ambi" -> "Always On Display"
        else -> null
    }
}

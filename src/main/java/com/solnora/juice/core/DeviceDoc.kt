package com.solnora.juice.core

import kotlin.math.abs

/** Maps a device snapshot to/from its document map representation. */
object DeviceDoc {

    private fun encodePoint(p: HistPoint): CharSequence = "${p.m},${p.pct},${p.tDeci},${if (p.ch) 1 else 0}"

    fun encodeHist(h: List<HistPoint>): String = h.joinToString(";", transform = ::encodePoint)

    fun decodeHist(s: String?): List<HistPoint> {
        if (s.isNullOrBlank()) return emptyList()
        // A malformed segment is skipped on its own and the rest of the history survives.
        return s.split(';').mapNotNull { seg ->
            val a = seg.split(',')
            if (a.size != 4) return@mapNotNull null
            // Any flag other than "1" reads as not charging.
            HistPoint(
                a[0].toLongOrNull() ?: return@mapNotNull null,
                a[1].toIntOrNull() ?: return@mapNotNull null,
                a[2].toIntOrNull() ?: return@mapNotNull null,
                a[3] == "1",
            )
        }
    }

    /**
     * Append [prev] to [h], replacing the last point when both fall into the same
     * [bucketMs] bucket, and keep at most the last [cap] points. A [prev] older than
     * the last point is not appended.
     */
    fun appendHist(h: List<HistPoint>, prev: HistPoint, bucketMs: Int = 15, cap: Int = 96): List<HistPoint> {
        val last = h.lastOrNull()
        // An out-of-order point is dropped, but the cap still applies.
        if (last != null && prev.m < last.m) return h.takeLast(cap)
        val base = when {
            last == null -> h
            // Integer division picks the bucket: with bucketMs 15, m values 30 and 44 both fall in
            // bucket 2, so 44 replaces 30.
            last.m / bucketMs == prev.m / bucketMs -> h.dropLast(1)
            else -> h
        }
        return (base + prev).takeLast(cap)
    }

    fun fromMap(id: String, m: Map<String, Any?>): DeviceSnapshot? {
        // Accepts any Number or a numeric string, so "42.7" for pct becomes 42.
        fun num(key: String): Number? = when (val v = m[key]) {
            is Number -> v
            is String -> v.toDoubleOrNull()
            else -> null
        }
        // A missing pct or updated yields no snapshot; pct is clamped to 0..100, and out-of-range
        // cycles or designMah become null.
        return DeviceSnapshot(
            id,
            name = (m["name"] as? String)?.ifBlank { null } ?: "Device",
            kind = (m["kind"] as? String) ?: "phone",
            model = (m["model"] as? String) ?: "",
            pct = (num("pct")?.toInt() ?: return null).coerceIn(0, 100),
            charging = m["charging"] as? Boolean ?: false,
            plugged = (m["plugged"] as? String) ?: "",
            tempC = num("tempC")?.toDouble(),
            ma = num("ma")?.toInt(),
            mv = num("mv")?.toInt(),
            estMin = num("estMin")?.toInt(),
            healthPct = num("healthPct")?.toInt(),
            updated = num("updated")?.toLong() ?: return null,
            hist = decodeHist(m["hist"] as? String),
            healthCode = num("healthCode")?.toInt(),
            cycles = num("cycles")?.toInt()?.takeIf { it > 0 },
            designMah = num("designMah")?.toInt()?.takeIf { it in 100..30_000 },
        )
    }

    /**
     * Whether a fresh [next] snapshot is worth writing, given the last one sent.
     * A write goes through when the level or charging state changed, the
     * temperature shifted a whole degree, or at least [heartbeatMs] passed since
     * the previous snapshot.
     */
    fun shouldWrite(prev: DeviceSnapshot?, next: DeviceSnapshot, heartbeatMs: Long = 15 * 60_000L): Boolean {
        if (prev == null) return true
        if (prev.pct != next.pct || prev.charging != next.charging) return true
        val pt = prev.tempC
        val nt = next.tempC
        // A temperature missing on either side never forces a write.
        if (pt != null && nt != null && abs(pt - nt) >= 1.0) return true
        // The default heartbeat is 15 × 60 000 = 900 000, in the unit of updated.
        if (next.updated - prev.updated >= heartbeatMs) return true
        return false
    }

    fun toMap(d: DeviceSnapshot): Map<String, Any?> {
        // Integers are widened to Long; fromMap reads any Number back.
        val doc = mutableMapOf<String, Any?>(
            "name" to d.name, "kind" to d.kind, "model" to d.model, "pct" to d.pct.toLong(),
            "charging" to d.charging, "plugged" to d.plugged, "tempC" to d.tempC,
            "ma" to d.ma?.toLong(), "mv" to d.mv?.toLong(), "estMin" to d.estMin?.toLong(),
            "healthPct" to d.healthPct?.toLong(), "updated" to d.updated,
            "hist" to encodeHist(d.hist.takeLast(96)), // history capped at the last 96 points
            "healthCode" to d.healthCode?.toLong(), "cycles" to d.cycles?.toLong(),
            "designMah" to d.designMah?.toLong(),
            "v" to 1L,
        )
        return doc
    }
}

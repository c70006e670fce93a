package com.solnora.juice.core

/**
 * Parse batterystats dump output into a Snapshot. Pure, no Android.
 */
object UsageDump {

    /**
     * NaN and negative values are treated as unreadable.
     */
    private fun num(s: String): Double? =
        s.toDoubleOrNull()?.takeIf { !it.isNaN() && it >= 0.0 }

    // Component names in the dump -> short labels for the estimate's subtitle.
    private val partLabels = linkedMapOf(
        "screen" to "scrn", "mobile_radio" to "cell", "wifi" to "wifi",
        "bluetooth" to "blue", "idle" to "idle", "cpu" to "cpu",
        "gnss" to "gnss", "camera" to "camera", "flashlight" to "flashlight",
        "audio" to "audio", "video" to "video", "sensors" to "sensors",
        "phone" to "phone", "ambient_display" to "ambi", "memory" to "memory",
    )

    private val capRx = Regex("""Capacity:\s*([0-9.]+),\s*Computed drain:\s*([0-9.]+)""")
    private val partRx = Regex("""^([a-z_]+):\s*([0-9.]+)\s+apps:""")
    // "UID u0a312: power" opens a per-UID block.
    private val uidRx = Regex("""^UID\s+([0-9a-z]+):\s*([0-9.]+)""")
    // screen= on a line; lines starting with "(" are skipped.
    private val screenRx = Regex("""(?:^|\s)screen=([0-9.]+)""")

    /**
     * Accepts a line Sequence so the dump streams line-by-line instead of being
     * held in a String.
     */
    fun parse(lines: Sequence<String>): Checkin.Snapshot {
        var capacity: Double? = null
        var computed: Double? = null
        val uids = HashMap<Int, Double>()
        val screen = HashMap<Int, Double>()
        val components = HashMap<String, Double>()

        var inGlobal = false
        // Once set, the global component section is not read any more.
        var inUser = false
        var uid: Int? = null

        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty()) continue

            // The capacity line is matched anywhere in a line, before any section handling.
            val cap = capRx.find(line)
            if (cap != null) {
                capacity = num(cap.groupValues[1])
                computed = num(cap.groupValues[2])
                continue
            }

            if (line == "Global") { inGlobal = true; continue }

            val uidMatch = uidRx.find(line)
            if (uidMatch != null) {
                uid = this.uid(uidMatch.groupValues[1])
                val p = num(uidMatch.groupValues[2])
                // Repeated lines for one UID add their power. An unparsable UID clears uid so the
                // next line isn't credited to it.
                if (uid != null && p != null) uids[uid] = p + (uids[uid] ?: 0.0)
                else uid = null
                inGlobal = false
                inUser = true
                continue
            }
            if (line.startsWith("User ")) { inGlobal = false; inUser = true; uid = null; continue }

            // Components are read only inside Global, before any UID, "User " or "(" line.
            if (!inGlobal || inUser) {
                // The line right after a UID line: its screen= belongs to that UID.
                if (uid != null) {
                    if (!line.startsWith("(")) {
                        val m = screenRx.find(line)
                        if (m != null) {
                            val s = num(m.groupValues[1])
                            if (s != null) screen[uid] = (screen[uid] ?: 0.0) + s
                        }
                    }
                    // Only the one line right after the UID line is checked, whether or not it
                    // holds screen=.
                    uid = null
                }
                continue
            }

            // A "(" line inside Global also ends the component section.
            if (line.startsWith("(")) { inUser = true; continue }
            partRx.find(line)?.let {
                val label = partLabels[it.groupValues[1]]
                if (label != null) {
                    val v = num(it.groupValues[2])
                    // The first value seen for a label is kept and later ones are ignored.
                    if (v != null && label !in components) components[label] = v
                }
            }
        }

        return Checkin.Snapshot(capacity, computed, uids, screen, components)
    }

    /** "u0a312" / "10312" / "u0i1001" -> Android uid int. */
    fun uid(s: String): Int? {
        s.toIntOrNull()?.let { return it }
        val m = Regex("""^u(\d+)([asi])(\d+)$""").find(s) ?: return null
        val user = m.groupValues[1].toInt()
        val n = m.groupValues[3].toInt()
        val offset = when (m.groupValues[2]) { "a" -> 10000; "i" -> 99000; else -> 0 }
        // For example, u0a312 gives 0×100000 + 10000 + 312 = 10312, and u1a5 gives 110005. The "s"
        // form adds no offset.
        return user * 100000 + offset + n
    }
}

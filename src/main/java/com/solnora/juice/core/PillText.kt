package com.solnora.juice.core

object PillText {
    const val MAX_LINE = 34

    /** Default width budget of [compact]. */
    const val COMPACT_MAX = 14

    /** Charging mark used in front of the bare numbers. */
    const val BOLT = "ϟ"

    data class Item(
        val id: String,
        /** Short display name like "Pixel 10" / "Buds 3" / "Watch". */
        val short: String,
        val pct: Int,
        val charging: Boolean,
        val stale: Boolean,
        /** Short age ("10m"/"3h"/"2d") when [stale], else null. */
        val ago: String?,
        val estMin: Int? = null,
        /** Device kind: "phone" / "watch" / "buds" / "tablet". */
        val kind: String = "phone",
        /** True for the focus device. */
        val self: Boolean = false,
    )

    data class Pill(
        val items: List<Item>,
        val focus: Item?,
        /** Status-bar chip string. */
        val chip: String,
        val line: String,
        val extra: String,
        /** Icon row for the big clock, as built by [iconTitle]. */
        val compact: String = "",
        /** Icon row with names, as built by [iconLabelled]. */
        val labelled: String = "",
    )

    /** How the status-bar chip reads the fleet. */
    enum class ChipMode { ALL, FOCUS }

    /** Devices not updated for this long are dropped (except the focus device). */
    const val DROP_MS = 24 * 60 * 60_000L

    /** Readings older than this are marked stale. */
    const val STALE_MS = 30 * 60_000L

    /** Collapse the time since an update to a tiny label ("10m", "3h", "2d"). */
    fun agoShort(now: Long, updated: Long): String {
        // A clock running behind gives a negative gap, which clamps to "0m". 200 minutes gives
        // "3h" and 3000 minutes gives "2d", always rounded down.
        val min = kotlin.math.max(0, (now - updated) / 60_000L)
        return when {
            min < 60 -> "${min}m"
            min < 1440 -> "${min / 60}h"
            else -> "${min / 1440}d"
        }
    }

    /**
     * Build the full pill model.
     *
     * @param names friendly names, one per snapshot in list order
     * @param now epoch millis
     */
    fun build(
        devices: List<DeviceSnapshot>,
        names: List<String>,
        focusId: String?,
        now: Long,
        /** How the chip reads the fleet. */
        mode: ChipMode = ChipMode.FOCUS,
        /** Live estimate for the focus device, used instead of its snapshot's. */
        focusMin: Int? = null,
    ): Pill {
        // These are indices into devices, so names stays aligned by original position. names must
        // be at least as long as devices.
        val kept = devices.indices.filter { i ->
            val d = devices[i]
            (now - d.updated) < DROP_MS || d.id == focusId
        }
        // Names are made unique only among the kept devices, and names_[k] matches the k-th kept
        // device.
        val names_ = shortNames(kept.map { names[it] to devices[it].isWatch })
        val items = kept.mapIndexed { k, i ->
            val d = devices[i]
            val isFocus = d.id == focusId
            // The focus device is never stale; its estimate comes from focusMin when given.
            val focusLive = isFocus && focusMin != null
            // A reading exactly STALE_MS old already counts as stale.
            val stale = !isFocus && (now - d.updated) >= STALE_MS
            Item(
                id = d.id,
                short = names_[k],
                pct = d.pct,
                // Charging at full counts as not charging.
                charging = d.charging && d.pct < 100,
                stale = stale,
                ago = if (stale) agoShort(now, d.updated) else null,
                estMin = if (focusLive) focusMin else d.estMin,
                kind = d.kind,
                self = isFocus,
            )
        }
        // Focus: the lowest charging live device, else the lowest live device.
        // In all mode with more than one live device the chip shows the whole fleet.
        val live = items.filter { !it.stale }
        // A charging device wins over a lower one that is not charging. When every device is
        // stale, focus is null and the FOCUS chip is empty. The result can differ from the device
        // named by focusId.
        val focus = live.filter { it.charging }.minByOrNull { it.pct }
            ?: live.minByOrNull { it.pct }
        // With one live device, or none, ALL mode falls back to the single-device chip.
        val chip = if (mode == ChipMode.ALL && live.size > 1) {
            chipAll(items)
        } else {
            chipOf(focus)
        }
        return Pill(
            items = items,
            focus = focus,
            chip = chip,
            line = line(items),
            extra = extra(items, focus, focusId),
            compact = iconTitle(items),
            labelled = iconLabelled(items),
        )
    }

    /** Brand prefixes stripped from device names. */
    private val brands = listOf("Galaxy ", "Google ", "Samsung ", "Apple ")

    /**
     * Short display names that are distinct within this pill. A short name
     * shared by several devices falls back to the device's full name without
     * brand prefixes; names still colliding get a running " 1", " 2" suffix.
     */
    fun shortNames(devs: List<Pair<String, Boolean>>): List<String> {
        val shorts = devs.map { (n, w) -> shortName(n, w) }
        // Only names that collide fall back to the longer form. Two phones named "Galaxy Buds 3"
        // and "Galaxy Buds Pro" both shorten to "Buds", so they become "Buds 3" and "Buds Pro".
        val distinct = shorts.mapIndexed { i, s ->
            if (shorts.count { it == s } == 1) s
            else {
                var full = devs[i].first.trim()
                for (b in brands) full = full.removePrefix(b)
                full
            }
        }
        // Suffixes count earlier equal names, so two "Pixel 8" phones become "Pixel 8 1" and
        // "Pixel 8 2".
        return distinct.mapIndexed { i, s ->
            if (distinct.count { it == s } <= 1) s
            else "$s ${distinct.take(i + 1).count { it == s }}"
        }
    }

    const val ICON_MAX = 16

    /**
     * Icon row: one badge plus the number per device ("📱ϟ99 🎧100"). Overflow
     * keeps the first devices and counts the rest ("+N").
     */
    fun iconTitle(items: List<Item>, maxWidth: Int = ICON_MAX): String {
        fun part(i: Item): String = "${icon(i)}${num(i)}"
        val live = items.filter { !it.stale }.ifEmpty { items }
        if (live.isEmpty()) return ""
        // A lone device drops its badge and shows "99%".
        if (live.size == 1) return "${num(live[0])}%"
        val s = live.joinToString(" ") { part(it) }
        if (iconWidth(s) <= maxWidth) return s
        // Each step keeps one device fewer and counts the rest as "+N". "+N" is never shown with
        // zero devices before it.
        for (n in live.size - 1 downTo 1) {
            val t = live.take(n).joinToString(" ") { part(it) } + " +${live.size - n}"
            if (iconWidth(t) <= maxWidth) return t
        }
        // This last fallback may still be wider than maxWidth.
        return part(live[0])
    }

    fun iconLabelled(items: List<Item>): String {
        if (items.size == 1) return "${items[0].short} ${num(items[0])}%"
        return items.joinToString(" · ") { i ->
            "${icon(i)} ${i.short} ${if (i.ago != null) "${i.pct} (${i.ago})" else num(i)}"
        }
    }

    /**
     * Compact strip measured with [widthOf]. Tries labelled numbers, bare
     * numbers with separators, then bare numbers; overflow drops the last
     * devices with a "+N" tag.
     */
    fun compact(items: List<Item>, maxWidth: Int = COMPACT_MAX): String {
        // Stale devices stay out unless everything is stale.
        val live = items.filter { !it.stale }.ifEmpty { items }
        if (live.isEmpty()) return ""
        // A lone device shows "⚡99%" with no label.
        if (live.size == 1) return mark(live[0])
        for (s in listOf(
            live.joinToString(" · ") { "${tinyLabel(it)} ${num(it)}" },
            live.joinToString(" · ") { num(it) },
            live.joinToString(" ") { num(it) },
        )) {
            if (widthOf(s) <= maxWidth) return s
        }
        for (n in live.size - 1 downTo 1) {
            val s = live.take(n).joinToString(" ") { num(it) } + " +${live.size - n}"
            if (widthOf(s) <= maxWidth) return s
        }
        // This last fallback may still be wider than maxWidth.
        return num(live[0])
    }

    /** Emoji badges for device kinds. */
    const val ICON_BUDS = "🎧"
    const val ICON_WATCH = "⌚"
    const val ICON_TABLET = "💻"

    /** The focus device gets its own badge; other phones get [ICON_PHONE]. */
    const val ICON_SELF = "📱"
    const val ICON_PHONE = "📲"

    /** Badge for a device kind: earbuds/headphones get 🎧, the focus phone 📱, other phones 📲. */
    fun icon(i: Item): String {
        val k = i.kind.lowercase()
        // Watch and tablet are checked before self, so a focus watch still gets ⌚.
        return when {
            k == "watch" -> ICON_WATCH
            "bud" in k || "ear" in k || "headphone" in k -> ICON_BUDS
            k == "tablet" -> ICON_TABLET
            i.self -> ICON_SELF
            else -> ICON_PHONE
        }
    }

    /**
     * Width of an icon string: the bolt, the watch and other emoji count 2,
     * a space 0.5, regular chars 1.
     */
    fun iconWidth(s: String): Double {
        var w = 0.0
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            w += when {
                // "📱ϟ99 🎧100" measures 2+1+2 + 0.5 + 2+3 = 10.5. ϟ is not one of the listed code
                // points, so it counts 1.
                cp == 0x26A1 || cp == 0x231A || cp >= 0x1F000 -> 2.0
                cp == 0x20 -> 0.5
                cp == 0xFE0F || cp == 0x200D -> 0.0  // selector / ZWJ: zero cells
                else -> 1.0
            }
            // Emoji above U+FFFF take two chars, so the index steps by code point to avoid
            // counting halves.
            i += Character.charCount(cp)
        }
        return w
    }

    /** Labelled breakdown: "Pixel 10 81% " for one device, else "Pixel 10 ϟ81 · Buds 3 41". */
    fun labelled(items: List<Item>): String {
        if (items.size == 1) return "${items[0].short} ${mark(items[0])}"
        return items.joinToString(" · ") { i ->
            "${i.short} ${if (i.ago != null) "${i.pct} (${i.ago})" else num(i)}"
        }
    }

    const val CHIP_WHOLE = 7

    /**
     * Status-bar line: tries full names with "%", then without, then names cut
     * to 5 chars; overflow keeps the first devices and counts the rest.
     */
    fun line(items: List<Item>, maxWidth: Int = MAX_LINE): String {
        // One device's segment: the name (optionally cut to cap chars) and its reading.
        fun part(i: Item, cap: Int?, withPct: Boolean): String {
            val name = cap?.let { i.short.take(it).trimEnd() } ?: i.short
            val reading = if (i.ago != null) "${i.pct} (${i.ago})"
                else "${if (i.charging) "⚡" else ""}${i.pct}${if (withPct) "%" else ""}"
            return "$name $reading"
        }
        for ((cap, withPct) in listOf<Pair<Int?, Boolean>>(null to true, null to false, 5 to false)) {
            val s = items.joinToString(" · ") { part(it, cap, withPct) }
            // Here the width is s.length in UTF-16 units, so ⚡ counts 1, unlike in widthOf.
            if (s.length <= maxWidth) return s
        }
        for (n in items.size - 1 downTo 1) {
            val s = items.take(n).joinToString(" · ") { part(it, 5, false) } + " · +${items.size - n}"
            if (s.length <= maxWidth) return s
        }
        // Reached only when even one device with "+N" overflows. The result may exceed maxWidth,
        // and items must not be empty, because first() throws.
        return part(items.first(), 5, false) + if (items.size > 1) " · +${items.size - 1}" else ""
    }

    /** Whole-fleet chip: every live device's number, bolt when charging. */
    fun chipAll(items: List<Item>): String =
        items.filter { !it.stale }.joinToString(" ") { "${if (it.charging) "⚡" else ""}${it.pct}" }

    /** Single-device chip, empty without a focus device. */
    fun chipOf(item: Item?): String = if (item == null) "" else mark(item)

    /**
     * Extra text about the focus: a charging focus device shows its time to full,
     * else time left, a full device, or the lowest device.
     */
    fun extra(items: List<Item>, focus: Item?, focusId: String?): String {
        val charging = listOfNotNull(focus, null).firstOrNull { it.charging }
        if (charging != null) {
            return charging.short + (charging.estMin?.takeIf { it > 0 }
                ?.let { " full in ${Durations.format(it)}" } ?: " charging")
        }
        // The device chosen by focusId comes before the computed focus for "left" and "Full". The
        // computed focus is only the lowest live device.
        val focused = items.firstOrNull { it.id == focusId }
        fun left(i: Item?): String? {
            // A missing or zero estimate gives no "left" text. A device at 100% never shows time
            // left.
            val min = i?.estMin ?: 0
            return if (i != null && i.pct < 100 && min > 0) "${i.short} ${Durations.format(min)} left"
                   else null
        }
        fun full(i: Item?) = i?.takeIf { it.pct >= 100 }?.let { "${it.short} Full" }
        return left(focused) ?: left(focus)
            ?: full(focused) ?: full(focus)
            ?: focus?.let { "${it.short} lowest" }
            ?: ""
    }

    /** Bare percentage with the charging bolt in front: "ϟ99". */
    private fun num(i: Item): String = "${if (i.charging) BOLT else ""}${i.pct}"

    /**
     * Tiny per-device label for the compact strip: Watch → "W", Pixel → "Px",
     * short names as they are, else the first two chars.
     */
    fun tinyLabel(i: Item): String {
        // Kind is matched case-sensitively here, unlike in icon().
        if (i.kind == "watch") return "W"
        val s = i.short.replace(" ", "")
        return when {
            s.startsWith("Pixel", ignoreCase = true) -> "Px"
            // "S9" stays as it is. "Tab5" stays, being four chars with a digit. "Buds 3" becomes
            // "Buds3" and then "Bu".
            s.length <= 3 -> s                                  // already tiny
            s.length <= 4 && s.any(Char::isDigit) -> s
            else -> s.take(2)
        }
    }

    /** Display width where the bolt, the watch and other emoji count 2. */
    fun widthOf(s: String): Int {
        var w = 0
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            w += if (cp == 0x26A1 || cp == 0x231A || cp >= 0x1F000) 2 else 1
            i += Character.charCount(cp)
        }
        return w
    }

    /** Single-device mark: "⚡99%". */
    fun mark(i: Item): String = "${if (i.charging) "⚡" else ""}${i.pct}%"

    /**
     * Display name of one device: watches are "Watch"; otherwise brand prefixes
     * go and the first word stays, joined with the second when it is a single char.
     */
    fun shortName(name: String, isWatch: Boolean): String {
        if (isWatch) return "Watch"
        var trimmed = name.trim()
        for (b in brands) trimmed = trimmed.removePrefix(b)
        val words = trimmed.split("\\s+".toRegex()).filter { !it.isBlank() }
        // A blank name gives "Device". A name made only of a brand, like "Apple ", trims to
        // "Apple".
        if (words.isEmpty()) return name.trim().ifEmpty { "Device" }
        return when {
            // A model number wins, so "Galaxy S24 Ultra" gives "S24" and "Pixel 10" gives "Pixel".
            words[0].any(Char::isDigit) -> words[0]
            // A single-letter first word keeps its second word, so "Z Fold" stays "Z Fold".
            words[0].length == 1 && words.size > 1 -> "${words[0]} ${words[1]}"
            else -> words[0]
        }
    }
}

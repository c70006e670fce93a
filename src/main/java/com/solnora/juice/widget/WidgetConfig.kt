/*
 * Holds the appearance and content settings of one home-screen widget and converts them to and
 * from a JSON string. toJson writes each field under its own property name, and fromJson reads the
 * same keys back on top of the per-kind defaults from defaults(kind). A missing key keeps that
 * default, and an out-of-range integer is clamped to its allowed range. The corners and textSize
 * fields are list indexes that cornerDp and textScale turn into a dp radius and a scale factor.
 */
package com.solnora.juice.widget

import org.json.JSONObject

/** Every user-tunable knob for one home-screen widget. */
data class WidgetConfig(
    // Appearance
    val theme: Int = THEME_SYSTEM,       // 0 system / 1 light / 2 dark
    val accent: Int = 0,                 // index into Accents.all
    val bgStyle: Int = 0,                // 0..1
    val opacity: Int = 100,              // 0..100
    val corners: Int = 3,                // index into CORNERS dp values
    val textSize: Int = 1,               // index into TEXT_SCALES
    val padding: Int = 1,                // 0..2
    val align: Int = 0,                  // 0..1

    // Content
    val showPct: Boolean = true,
    val showCharging: Boolean = true,
    val showTime: Boolean = true,
    val showTemp: Boolean = true,
    val showCurrent: Boolean = false,
    val showWatts: Boolean = false,
    val showVolts: Boolean = false,
    val showHealth: Boolean = false,
    val showGraph: Boolean = true,
    val showHeader: Boolean = true,
    val showUpdated: Boolean = true,
    val showOpenButton: Boolean = true,
    val showIcons: Boolean = true,
    val showNames: Boolean = true,
    val showBars: Boolean = true,
    val ringStyle: Int = 0,              // 0..3
    val deviceFilter: Int = 0,           // 0..3
    val maxDevices: Int = 0,             // 0..8
    val deviceLayout: Int = 0,           // 0..2
    val tap: Int = TAP_REFRESH,
) {
    /**
     * An index outside CORNERS yields 28, the same radius as the default index 3; for example
     * corners = 4 gives 44 and corners = 7 gives 28.
     */
    val cornerDp: Int get() = CORNERS.getOrElse(corners) { 28 }
    /**
     * An index outside TEXT_SCALES falls back to 1f, which matches the default index 1.
     */
    val textScale: Float get() = TEXT_SCALES.getOrElse(textSize) { 1f }

    /**
     * Values are written unclamped, and fromJson clamps them when it reads them back.
     */
    fun toJson(): String = JSONObject().apply {
        put("theme", theme)
        put("accent", accent)
        put("bgStyle", bgStyle)
        put("opacity", opacity)
        put("corners", corners)
        put("textSize", textSize)
        put("padding", padding)
        put("align", align)
        put("showPct", showPct)
        put("showCharging", showCharging)
        put("showTime", showTime)
        put("showTemp", showTemp)
        put("showCurrent", showCurrent)
        put("showWatts", showWatts)
        put("showVolts", showVolts)
        put("showHealth", showHealth)
        put("showGraph", showGraph)
        put("showHeader", showHeader)
        put("showUpdated", showUpdated)
        put("showOpenButton", showOpenButton)
        put("showIcons", showIcons)
        put("showNames", showNames)
        put("showBars", showBars)
        put("ringStyle", ringStyle)
        put("deviceFilter", deviceFilter)
        put("maxDevices", maxDevices)
        put("deviceLayout", deviceLayout)
        put("tap", tap)
        put("v", 1)
    }.toString()

    /**
     * THEME_* spans 0..2 and TAP_* spans 0..3, which are the same ranges fromJson clamps theme and
     * tap to.
     */
    companion object {
        const val THEME_SYSTEM = 0
        const val THEME_LIGHT = 1
        const val THEME_DARK = 2

        const val TAP_REFRESH = 0
        const val TAP_OPEN = 1
        const val TAP_SETTINGS = 2
        const val TAP_NOTHING = 3

        /** Default config for a fresh widget of the given kind. */
        fun defaults(kind: WKind): WidgetConfig = when (kind) {
            // RING and DEVICES both start from the plain constructor defaults.
            WKind.RING -> WidgetConfig()
            // STATS swaps percentage, time and graph for current, watts and volts readings.
            WKind.STATS -> WidgetConfig(
                showPct = false, showTime = false,
                showCurrent = true, showWatts = true, showVolts = true,
                showGraph = false,
            )
            WKind.DEVICES -> WidgetConfig()
        }

        /** null/blank or unparsable → defaults; missing keys fall back per field, ints are clamped to range. */
        fun fromJson(s: String?, kind: WKind): WidgetConfig {
            // Kind defaults serve both as the whole result on bad input and as per-key fallbacks.
            val d = defaults(kind)
            if (s.isNullOrBlank()) return d
            // JSONObject throws on malformed text, and getOrDefault then discards every field and
            // returns d, not a partial config.
            return runCatching {
                val o = JSONObject(s)
                // The has() check keeps an absent key at its kind default. A present key that is
                // not a boolean also falls back to fb through optBoolean.
                fun b(k: String, fb: Boolean) = if (o.has(k)) o.optBoolean(k, fb) else fb
                // Only present keys are clamped, so "opacity": 150 becomes 100 and -5 becomes 0. A
                // non-numeric value yields fb, which is already in range.
                fun i(k: String, fb: Int, lo: Int, hi: Int) = if (o.has(k)) o.optInt(k, fb).coerceIn(lo, hi) else fb
                // Each field reads the key that toJson writes for it, so a config that is written
                // and then read back keeps every in-range value.
                WidgetConfig(
                    theme = i("theme", d.theme, 0, 2),
                    accent = i("accent", d.accent, 0, Accents.all.size - 1),
                    bgStyle = i("bgStyle", d.bgStyle, 0, 1),
                    opacity = i("opacity", d.opacity, 0, 100),
                    corners = i("corners", d.corners, 0, CORNERS.size - 1),
                    textSize = i("textSize", d.textSize, 0, TEXT_SCALES.size - 1),
                    padding = i("padding", d.padding, 0, 2),
                    align = i("align", d.align, 0, 1),
                    showPct = b("showPct", d.showPct),
                    showCharging = b("showCharging", d.showCharging),
                    showTime = b("showTime", d.showTime),
                    showTemp = b("showTemp", d.showTemp),
                    showCurrent = b("showCurrent", d.showCurrent),
                    showWatts = b("showWatts", d.showWatts),
                    showVolts = b("showVolts", d.showVolts),
                    showHealth = b("showHealth", d.showHealth),
                    showGraph = b("showGraph", d.showGraph),
                    showHeader = b("showHeader", d.showHeader),
                    showUpdated = b("showUpdated", d.showUpdated),
                    showOpenButton = b("showOpenButton", d.showOpenButton),
                    showIcons = b("showIcons", d.showIcons),
                    showNames = b("showNames", d.showNames),
                    showBars = b("showBars", d.showBars),
                    ringStyle = i("ringStyle", d.ringStyle, 0, 3),
                    deviceFilter = i("deviceFilter", d.deviceFilter, 0, 3),
                    maxDevices = i("maxDevices", d.maxDevices, 0, 8),
                    deviceLayout = i("deviceLayout", d.deviceLayout, 0, 2),
                    tap = i("tap", d.tap, 0, 3),
                )
            }.getOrDefault(d)
        }

        /** Corner radii in dp, indexed by [corners]. */
        val CORNERS = listOf(0, 10, 18, 28, 44)
        /** Text scale factors, indexed by [textSize]. */
        val TEXT_SCALES = listOf(0.85f, 1.0f, 1.20f, 1.45f)
    }
}

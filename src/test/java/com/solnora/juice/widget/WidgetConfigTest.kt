/*
 * Checks WidgetConfig's JSON storage: a saved config parses back unchanged, and null, malformed or
 * out-of-range input falls back to the kind's defaults field by field.
 */
package com.solnora.juice.widget

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetConfigTest {
    @Test
    fun storedConfigRoundTripsAndBadInputFallsBackToTheKindsDefaults() {
        val cfg = WidgetConfig(theme = 2, accent = 4, opacity = 35, corners = 0, showGraph = false, maxDevices = 3, tap = 2)
        // Non-default values survive toJson and fromJson unchanged.
        assertEquals(cfg, WidgetConfig.fromJson(cfg.toJson(), WKind.RING))

        val stats = WidgetConfig.defaults(WKind.STATS)
        assertEquals(stats, WidgetConfig.fromJson(null, WKind.STATS))
        assertEquals(stats, WidgetConfig.fromJson("{not json", WKind.STATS))
        // Missing keys take the kind's defaults; present ones are clamped; a wrong type keeps the default.
        val mixed = WidgetConfig.fromJson("""{"opacity":150,"corners":-1,"accent":40,"tap":9,"showTemp":"no"}""", WKind.STATS)
        // 150 clamps to 100, -1 to 0, 40 to the last accent index and 9 to 3, while the string for
        // showTemp leaves its default.
        assertEquals(stats.copy(opacity = 100, corners = 0, accent = Accents.all.size - 1, tap = 3), mixed)
    }
}

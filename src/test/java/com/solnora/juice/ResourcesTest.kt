/*
 * Checks that the ids held by AppResources equal the generated R ids for a layout, a view and a
 * font, and that the string ids resolve to their English texts under Robolectric.
 */
package com.solnora.juice

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appResourcesLoadWithTheIdsAppResourcesHolds() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Juice", app.getString(AppResources.string.app_name))
        assertEquals(R.layout.w_top_apps, AppResources.layout.w_top_apps)
        assertEquals(R.id.top_pct3, AppResources.id.top_pct3)
        assertEquals(R.font.google_sans_flex, AppResources.font.google_sans_flex)
        assertEquals("Top apps", app.getString(R.string.widget_top))
    }
}

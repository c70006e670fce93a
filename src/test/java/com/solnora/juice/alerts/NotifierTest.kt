/*
 * Checks the alert notifications posted by the recorder: charge limit, heat and low battery. Each
 * tick posts a sticky battery broadcast and then runs one recorder tick, so the alerts follow the
 * broadcast values. Action buttons are triggered by sending their PendingIntents and idling the
 * main looper so their handlers run. The plain Application config keeps JuiceApp's own start-up
 * from running.
 */
package com.solnora.juice.alerts

import android.app.Application
import android.app.Notification
import android.os.BatteryManager.BATTERY_PLUGGED_AC
import android.os.Looper
import com.solnora.juice.Graph
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.LiveTestKit.notifications
import com.solnora.juice.LiveTestKit.titles
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotifierTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph

    @Before
    fun setUp() {
        g = freshGraph(ctx)
    }

    /**
     * The tick is awaited inside runBlocking, so its notifications are posted before the
     * assertions read them.
     */
    private fun tick(level: Int, plugged: Int, tempDeci: Int = 300) = runBlocking {
        battery(ctx, level, plugged, tempDeci)
        g.recorder.tick(false)
    }

    /**
     * Throws NoSuchElementException if no notification has that title.
     */
    private fun posted(title: String) = notifications(ctx).first { it.extras.getCharSequence("android.title") == title }

    @Test
    fun chargeLimitPostsAlarmMuteHotMutesAndUnplugClearsIt() {
        tick(85, BATTERY_PLUGGED_AC)
        assertTrue("Charged to 85%" in titles(ctx))

        // 450 tenths of a degree, 45.0 °C, posts the heat alert. Mute for today must store the end
        // of today and remove that notification.
        tick(85, BATTERY_PLUGGED_AC, tempDeci = 450)
        posted("Battery hot").actions.first { it.title == "Mute for today" }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Notifier.endOfToday(), g.settings.value.mutedHotUntil)
        assertFalse("Battery hot" in titles(ctx))

        // Unplugging re-arms the limit alarm, so its notification goes.
        tick(85, 0)
        assertFalse("Charged to 85%" in titles(ctx))
    }

    @Test
    fun mutedHeatStaysQuietAndInsistentSettingRingsUntilDismissed() {
        // Heat muted until the end of today keeps the 45 °C tick quiet.
        g.settings.update { it.copy(mutedHotUntil = Notifier.endOfToday()) }
        tick(50, 0, tempDeci = 450)
        assertFalse("Battery hot" in titles(ctx))

        // At 10% Battery low posts with FLAG_INSISTENT, since the fresh settings leave insistent
        // on. Dismiss removes it.
        tick(10, 0)
        assertTrue(posted("Battery low").flags and Notification.FLAG_INSISTENT != 0)
        posted("Battery low").actions.first { it.title == "Dismiss" }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("Battery low" in titles(ctx))

        g.settings.update { it.copy(insistent = false) }
        // Rising to 30% and then dropping to 10% lets the low alert post again, this time without
        // FLAG_INSISTENT.
        tick(30, 0); tick(10, 0)
        assertTrue(posted("Battery low").flags and Notification.FLAG_INSISTENT == 0)
    }
}

/*
 * Drives LiveService through its lifecycle: sync asks for a start, create posts foreground
 * notification 1 with NowBar's promotion request set, a screen-off broadcast reposts it after a
 * cancel, and the notification's Stop action stops the service and clears running. With liveNotif
 * off, a later sync asks for no start.
 */
package com.solnora.juice.service

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Looper
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.alerts.NowBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveServiceTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private val nm = ctx.getSystemService(NotificationManager::class.java)!!

    @Test
    fun syncStartsServiceThatPostsNotificationOneRefreshesOnScreenAndStopsOnStopLive() {
        val g = freshGraph(ctx)
        battery(ctx, 60, 0)
        LiveService.sync(ctx)
        // nextStartedService takes the request off Robolectric's queue, so the null at the end
        // means the second sync asked for nothing new.
        assertEquals(LiveService::class.java.name, shadowOf(ctx).nextStartedService.component?.className)

        val c = Robolectric.buildService(LiveService::class.java).create()
        assertTrue(LiveService.running)
        assertEquals(1, shadowOf(c.get()).lastForegroundNotificationId)
        val live = shadowOf(nm).getNotification(1)
        assertTrue(live.extras.getBoolean(NowBar.EXTRA_REQUEST_PROMOTED))

        // Screen changes repost it.
        nm.cancel(1)
        ctx.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(nm).getNotification(1))

        // The notification's Stop action stops the service; a later sync with the setting off
        // leaves it stopped.
        val stop = shadowOf(live.actions.first { it.title == "Stop" }.actionIntent).savedIntent
        assertEquals(LiveService.ACTION_STOP, stop.action)
        // START_NOT_STICKY keeps the system from restarting the service after it stops itself.
        assertEquals(Service.START_NOT_STICKY, c.get().onStartCommand(stop, 0, 1))
        assertTrue(shadowOf(c.get()).isStoppedBySelf)
        c.destroy()
        assertFalse(LiveService.running)
        g.settings.update { it.copy(liveNotif = false) }
        LiveService.sync(ctx)
        assertEquals(null, shadowOf(ctx).nextStartedService)
    }
}

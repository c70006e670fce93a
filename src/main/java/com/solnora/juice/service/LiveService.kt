package com.solnora.juice.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.solnora.juice.getGraph
import com.solnora.juice.insights.Earbuds
import com.solnora.juice.insights.Reports
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Foreground service behind the live notification. Ticks the recorder every
 * 5 seconds while the screen is on and at the configured background interval
 * otherwise; received system broadcasts wake the loop early.
 */
class LiveService : Service() {
    companion object {
        const val ACTION_STOP = "com.solnora.juice.STOP_LIVE"
        @Volatile var running = false

        /** Start or stop the service to match the "Live notification" setting. */
        fun sync(ctx: Context) {
            val want = ctx.getGraph().settings.value.liveNotif
            if (want && !running) {
                // Starting a foreground service can throw. The failure is swallowed and running
                // stays false, so a later sync tries again.
                runCatching {
                    ContextCompat.startForegroundService(
                        ctx, Intent(ctx, LiveService::class.java)
                    )
                }
            } else if (!want && running) ctx.stopService(Intent(ctx, LiveService::class.java))
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var loop: Job? = null
    // Poked by every received broadcast so the loop ticks at once instead of
    // waiting out its interval.
    private val poke = Channel<Unit>(Channel.CONFLATED)

    private val rx = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            poke.trySend(Unit)
            // Screen state changes refresh the live notification.
            if (intent.action == Intent.ACTION_SCREEN_OFF ||
                intent.action == Intent.ACTION_USER_PRESENT ||
                intent.action == Intent.ACTION_SCREEN_ON) {
                runCatching { c.getGraph().notifier.refreshLive() }
            }
            // Overnight and weekly reports are checked when the phone is unlocked.
            if (intent.action == Intent.ACTION_USER_PRESENT) scope.launch {
                runCatching { Reports.maybeOvernight(c.applicationContext, c.getGraph()) }
                runCatching { Reports.maybeWeekly(c.applicationContext, c.getGraph()) }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stopSelf()
            // Not sticky, so the system does not recreate a service that was explicitly stopped.
            return START_NOT_STICKY
        }
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        val app = getGraph()
        val notif = app.notifier.buildLive(
            app.live.value,
            app.live.value?.let { app.recorder.estimates(it) }
        )
        // Must run promptly after startForegroundService, and API 34 and up requires a declared
        // foreground service type.
        ServiceCompat.startForeground(
            this, 1, notif,
            if (Build.VERSION.SDK_INT >= 34) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0
        )
        // Set only after the foreground start, so sync does not start a second instance while this
        // one is still coming up.
        running = true

        val f = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        ContextCompat.registerReceiver(this, rx, f, ContextCompat.RECEIVER_NOT_EXPORTED)
        // The "service" tag must match the stopListening call in onDestroy.
        runCatching { app.sync.listen("service") }
        // Re-arm earbud listening whenever the service comes up.
        if (app.settings.value.earbuds) Earbuds.start(this)

        loop = scope.launch {
            while (true) {
                val rd = runCatching { app.recorder.tick(true) }.getOrNull()
                // A failed tick yields null and is treated as screen off, so the loop then waits
                // the background interval.
                val onScreen = rd?.screenOn == true
                val wait = if (onScreen) 5_000L else app.settings.value.bgSec * 1000L
                // Waits up to the interval but returns at once when a broadcast pokes; the channel
                // is conflated, so a burst of broadcasts causes one early tick. With bgSec 60 the
                // screen-off wait is 60_000 ms.
                withTimeoutOrNull(wait) { poke.receive() }
                // Brief pause after each successful tick before the next one.
                if (rd != null) delay(300)
            }
        }
    }

    override fun onDestroy() {
        runCatching { getGraph().sync.stopListening("service") }
        running = false
        runCatching { unregisterReceiver(rx) }
        Earbuds.stop(this)
        // Cancels the tick loop and any report jobs still running.
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

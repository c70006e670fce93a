package com.solnora.juice

import android.app.NotificationManager
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.solnora.juice.service.LiveService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared setup of the notification, service and worker tests. */
object LiveTestKit {
    /** A new Graph for this test's application (the singleton outlives each test). */
    fun freshGraph(ctx: Context): Graph {
        Graph::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        LiveService.running = false
        return Graph.get(ctx)
    }

    /** Starts the manifest's content providers, highest initOrder first, as Android does before the app's onCreate
     *  (Robolectric starts none). Once per JVM: WorkManager's initializer refuses a second start. */
    @Suppress("UNCHECKED_CAST")
    fun startProviders(ctx: Context) = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_PROVIDERS)
        .providers!!.sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }

    fun initWork(ctx: Context) = WorkManagerTestInitHelper.initializeTestWorkManager(
        ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /** The sticky battery broadcast the app reads. */
    fun battery(ctx: Context, level: Int, plugged: Int, tempDeci: Int = 300) {
        @Suppress("DEPRECATION")
        ctx.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS,
                if (plugged != 0) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, tempDeci)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000))
    }

    fun notifications(ctx: Context) =
        shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications

    fun titles(ctx: Context) = notifications(ctx).map { it.extras.getCharSequence("android.title")?.toString() }
}

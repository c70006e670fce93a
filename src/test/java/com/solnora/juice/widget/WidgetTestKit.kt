package com.solnora.juice.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Shared setup of the widget tests: a launcher's placing of widgets and reading what they show. */
object WidgetTestKit {
    fun manager(ctx: Context) = shadowOf(AppWidgetManager.getInstance(ctx))

    /** Binds widget [id] to [provider], as a launcher does when the user places it. */
    fun place(ctx: Context, provider: Class<out AppWidgetProvider>, id: Int): ComponentName {
        val cn = ComponentName(ctx, provider)
        manager(ctx).addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = cn })
        manager(ctx).bindAppWidgetId(id, cn)
        return cn
    }

    /** The launcher's update broadcast for [ids], handed to [cn] alone (Robolectric would hand it to
     *  every receiver of the action). */
    fun update(ctx: Context, cn: ComponentName, vararg ids: Int) =
        (Class.forName(cn.className).getDeclaredConstructor().newInstance() as AppWidgetProvider).onReceive(ctx,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))

    /** Runs the main looper until [done], as the widget work finishes on other threads. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /** Every text and content description in [v]'s tree. */
    fun shown(v: View): List<String> = buildList {
        (v as? TextView)?.let { add(it.text.toString()) }
        v.contentDescription?.let { add(it.toString()) }
        if (v is ViewGroup) for (i in 0 until v.childCount) addAll(shown(v.getChildAt(i)))
    }
}

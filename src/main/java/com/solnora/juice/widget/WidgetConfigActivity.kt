package com.solnora.juice.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.solnora.juice.ui.theme.JuiceTheme
import com.solnora.juice.ui.theme.ThemeColors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Full-screen configurator for one home-screen widget, opened with its id in
 * [AppWidgetManager.EXTRA_APPWIDGET_ID]. Edits the widget's [WidgetConfig], saves every change
 * and pushes the widget again so it stays up to date.
 */
class WidgetConfigActivity : ComponentActivity() {
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var kind: WKind? = null

    // Most recent config from the settings screen; saved again on done.
    private var latest: WidgetConfig? = null

    // Every edit is emitted here; null until the first change.
    private val saves = MutableStateFlow<WidgetConfig?>(null)

    // The widget's current size as reported by the launcher, or null when no real size is known yet.
    private fun currentSize(kind: WKind): DpSize? {
        val opts = AppWidgetManager.getInstance(this).getAppWidgetOptions(appWidgetId) ?: return null
        val sizes = Widgets.sizesOf(this, kind, opts)
        // Only a size the launcher actually reported counts, not a kind-default placeholder.
        return sizes.firstOrNull()?.takeIf {
            // A positive min width, or on API 31+ an explicit sizes list, means the launcher has
            // laid the widget out.
            opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) > 0 ||
                Build.VERSION.SDK_INT >= 31 && opts.containsKey(AppWidgetManager.OPTION_APPWIDGET_SIZES)
        }?.let { DpSize(it.width.dp, it.height.dp) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        appWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Echo the id back before anything can finish. Without RESULT_OK the host discards the widget.
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        // An id of INVALID_APPWIDGET_ID is never looked up, so a null kind covers both a missing
        // id and an id this app doesn't know.
        val k = if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) kindOf(this, appWidgetId) else null
        if (k == null) {
            finish() // Not one of ours / nothing to configure.
            return
        }
        kind = k
        latest = WidgetConfigs.load(this, appWidgetId, k)
        // Read once, so a resize while this screen is open isn't passed on.
        val size = currentSize(k)
        // Push once now, then save and push again on every change. The scope ends with the activity.
        lifecycleScope.launch {
            Widgets.push(applicationContext, appWidgetId, k)
            // A StateFlow keeps only the latest value and skips one equal to the current value, so
            // rapid edits may push just the last one. Each edit is still saved in onConfigChanged.
            saves.collect { cfg ->
                if (cfg != null) {
                    WidgetConfigs.save(applicationContext, appWidgetId, cfg)
                    Widgets.push(applicationContext, appWidgetId, k)
                }
            }
        }
        val kAdd = k
        // The screen starts from this loaded config. Later edits reach the activity only through
        // onConfigChanged.
        val cfgAdd = latest!!
        setContent { configScreenContent(kAdd, cfgAdd, size, this) }
    }

    override fun onStop() {
        super.onStop()
        val k = kind
        // Rotation recreates the activity and onCreate pushes again, so only a real stop pushes
        // here.
        if (k != null && !isChangingConfigurations) {
            Widgets.pushAsync(applicationContext, appWidgetId, k)
        }
    }

    // Persist an edit per call and hand it to the collector started in onCreate.
    private fun onConfigChanged(cfg: WidgetConfig) {
        latest = cfg
        WidgetConfigs.save(this, appWidgetId, cfg)
        saves.value = cfg
    }

    private fun done() {
        // kind is null only when onCreate finished early.
        val k = kind ?: return finish()
        latest?.let { WidgetConfigs.save(this, appWidgetId, it) }
        // No setResult here: RESULT_OK was already set in onCreate.
        Widgets.pushAsync(applicationContext, appWidgetId, k)
        finish()
    }

    companion object {
        // Bodies of setContent's nested content lambdas (WidgetConfigLambda's modes): the theme, a
        // full-screen surface, then the settings screen.

        @JvmStatic
        @JvmName("configScreenContent")
        @Composable
        fun configScreenContent(kind: WKind, cfg: WidgetConfig, size: DpSize?, act: WidgetConfigActivity): Any {
            JuiceTheme { configThemeContent(kind, cfg, size, act) }
            return Unit
        }

        @JvmStatic
        @JvmName("configThemeContent")
        @Composable
        fun configThemeContent(kind: WKind, cfg: WidgetConfig, size: DpSize?, act: WidgetConfigActivity): Any {
            Surface(modifier = Modifier.fillMaxSize(), color = ThemeColors.surface) { surfaceContent(kind, cfg, size, act) }
            return Unit
        }

        @JvmStatic
        @JvmName("surfaceContent")
        @Composable
        fun surfaceContent(kind: WKind, cfg: WidgetConfig, size: DpSize?, act: WidgetConfigActivity): Any {
            WidgetSettingsScreen(
                kind,
                cfg,
                size,
                { act.onConfigChanged(it) },
                { createConversation(act) },
                appWidgetId = act.appWidgetId,
            )
            return Unit
        }

        /** The screen's Done. */
        @JvmStatic
        fun createConversation(act: WidgetConfigActivity) = act.done()
    }
}

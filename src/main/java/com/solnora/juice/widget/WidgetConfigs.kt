package com.solnora.juice.widget

import android.content.Context

/**
 * Context-scoped storage of per-widget [WidgetConfig]s. One JSON entry per widget id, keyed `w<id>`.
 */
internal object WidgetConfigs {
    /**
     * Removes the stored config of widget [id].
     */
    fun delete(ctx: Context, id: Int) {
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(id.key).apply()
    }

    /**
     * The stored [WidgetConfig] for widget [id] of [kind], read via [WidgetConfig.fromJson]
     * (which is given null when nothing is stored yet).
     */
    fun load(ctx: Context, id: Int, kind: WKind) = WidgetConfig
        .fromJson(ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(id.key, null), kind)

    /**
     * Persist [cfg] for widget [id], replacing any prior entry.
     */
    fun save(ctx: Context, id: Int, cfg: WidgetConfig) {
        // apply() updates the in-memory prefs at once and writes to disk in the background.
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(id.key, cfg.toJson()).apply()
    }

    private const val FILE = "juice_widgets"

    /**
     * Widget 42 is stored under "w42". Changing this prefix or FILE orphans every saved config.
     */
    private val Int.key get() = "w$this"
}

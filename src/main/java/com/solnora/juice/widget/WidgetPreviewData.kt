package com.solnora.juice.widget

import android.content.Context

/**
 * Live data for the configurator preview, or null when it can't be read.
 */
internal suspend fun widgetPreviewData(ctx: Context): Widgets.Data? = runCatching { Widgets.data(ctx) }.getOrNull()

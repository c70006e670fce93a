/*
 * Turns battery readings, estimates and device snapshots into home-screen widget views and hands
 * them to the system for three widget kinds (ring, stats, devices). A push loads the widget's
 * config and gathers data once, then renders one view per reported size through `sizesOf`,
 * `forSizes` and `render`, with `palette` turning config options into colors. Each push holds a
 * single mutex, so updates never interleave, and a per-push update count is kept. `busy` stays
 * above zero while any push, async launch or full update is pending or running, and `testData` can
 * replace the gathered data.
 */
package com.solnora.juice.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SizeF
import android.widget.RemoteViews
import com.solnora.juice.MainActivity
import com.solnora.juice.R
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.HistPoint
import com.solnora.juice.data.Reading
import com.solnora.juice.getGraph
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The shared widget pipeline: gathers the battery data, builds [RemoteViews]
 * for every size the launcher reports and pushes them to [AppWidgetManager].
 */
object Widgets {

    /**
     * Refresh action put on the tap broadcast by `refreshIntent`, addressed to the kind's receiver
     * class.
     */
    const val ACTION_REFRESH = "com.solnora.juice.widget.REFRESH"
    /**
     * Used only when accent is 0: the two GREEN values form the `level` pair and the two LIME
     * values form the `level2` pair in `palette`.
     */
    const val LEVEL_LIME = 0xFF7BCB45.toInt()
    const val LEVEL_GREEN = 0xFF12BA5E.toInt()
    const val LEVEL_LIME_D = 0xFF86D452.toInt()
    const val LEVEL_GREEN_D = 0xFF1FC86A.toInt()

    // Widget opacity below this value is considered transparent enough for a
    // wallpaper-style background where foreground text switches to light colors.
    const val WALL_BELOW = 40

    // At most this many size variants are rendered.
    private const val MAX_SIZES = 4

    /**
     * Snapshot passed to every renderer. `now` is taken when the instance is built, so a `Data`
     * shared by `updateAll` carries one timestamp for every widget.
     */
    data class Data(
        val r: Reading?,
        val estMin: Int?,
        val f: Boolean,
        val devices: List<DeviceSnapshot>,
        val selfId: String? = null,
        val health: Int? = null,
        val hist: List<HistPoint> = emptyList(),
        val now: Long = System.currentTimeMillis(),
    )

    // Serializes widget pushes.
    private val lock = Mutex()
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Work runs off the main
     * thread on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * When non-null, `data()` returns this as is and never touches the graph.
     */
    @Volatile var testData: Data? = null
    /**
     * Total bitmap bytes from the latest `forSizes` call. It is written in a `finally` block, so
     * it is set even when rendering throws.
     */
    @Volatile var lastBitmapBytes: Long = 0L
    @Volatile var previewRenders: Int = 0

    // Number of pushes per widget id.
    val pushes = ConcurrentHashMap<Int, Int>()

    /**
     * Per-thread accumulator. `forSizes` resets it to 0 and each `render` adds its kit's bitmap
     * bytes, so the value covers all sizes of one widget.
     */
    val renderBytes: ThreadLocal<Long> = ThreadLocal.withInitial(WidgetSupplier())

    /** Each thread's starting [renderBytes]. */
    @JvmStatic
    fun defaultRenderBytes(): Long = 0L

    /**
     * Returns the widget's new push count, which is the result of `pushes.merge`. Loading config,
     * rendering and updating all happen under `lock`, so two pushes for the same widget cannot
     * overlap.
     */
    private suspend fun pushLocked(
        context: Context,
        appWidgetId: Int,
        kind: WKind,
        data: Data?,
    ): Int? = lock.withLock {
        val manager = AppWidgetManager.getInstance(context)
        val cfg = WidgetConfigs.load(context, appWidgetId, kind)
        // A null `data` means gather fresh data. If gathering throws, an all-empty `Data` is
        // rendered instead of aborting the push.
        val d = data ?: runCatching { data(context) }.getOrElse {
            Data(null, null, false, emptyList())
        }
        // Any render exception is logged, and the widget gets the loading layout from `fallback`.
        val view = runCatching {
            forSizes(context, kind, cfg, d, appWidgetId, manager.getAppWidgetOptions(appWidgetId))
        }.getOrElse { e ->
            Log.w("JuiceWidget", "render failed", e)
            fallback(context, e)
        }

        // Update on the main thread; if that does not finish in time, update directly.
        val handed = withTimeoutOrNull(5000L) {
            withContext(Dispatchers.Main) { manager.updateAppWidget(appWidgetId, view) }
        }
        if (handed == null) {
            // Failures of this second attempt are discarded.
            runCatching { manager.updateAppWidget(appWidgetId, view) }
        }
        pushes.merge(appWidgetId, 1, Int::plus)
    }

    /**
     * `pushAsync` and `updateAllAsync` increment this before launching and `push` increments it
     * again, so one async push counts 2 while it runs. The counter is non-zero from the call until
     * the work ends.
     */
    val busy = AtomicInteger(0)

    /**
     * The decrement sits in `finally`, so it also runs when waiting on the lock is cancelled or
     * the push throws.
     */
    suspend fun push(context: Context, appWidgetId: Int, kind: WKind, data: Data? = null) {
        busy.incrementAndGet()
        try {
            pushLocked(context, appWidgetId, kind, data)
        } finally {
            busy.decrementAndGet()
        }
    }

    /**
     * Uses the application context so the launched coroutine does not hold the caller's context.
     * All exceptions from the push are swallowed.
     */
    fun pushAsync(context: Context, appWidgetId: Int, kind: WKind) {
        val app = context.applicationContext
        busy.incrementAndGet()
        scope.launch {
            try {
                push(app, appWidgetId, kind)
            } catch (_: Throwable) {
            } finally {
                busy.decrementAndGet()
            }
        }
    }

    /**
     * Fire-and-forget form of `updateAll`. Its errors are swallowed the same way as in
     * `pushAsync`.
     */
    fun updateAllAsync(context: Context) {
        val app = context.applicationContext
        busy.incrementAndGet()
        scope.launch {
            try {
                updateAll(app)
            } catch (_: Throwable) {
            } finally {
                busy.decrementAndGet()
            }
        }
    }

    /**
     * Gathers data once and passes the same instance to every widget of every kind. With no
     * widgets placed, it returns before reading any data. Pushes run one after another, each
     * waiting on the lock.
     */
    suspend fun updateAll(context: Context) {
        val targets = WKind.entries.flatMap { kind -> ids(context, kind).map { it to kind } }
        if (targets.isEmpty()) return
        val data = runCatching { data(context) }.getOrElse {
            Data(null, null, false, emptyList())
        }
        for ((id, kind) in targets) push(context, id, kind, data)
    }

    /**
     * Estimates are computed from the reading before `onReading` runs. `self` is read only after
     * the `onReading` and `loadOthers` calls, so it reflects any record those calls create.
     */
    suspend fun data(context: Context): Data {
        testData?.let { return it }

        val graph = context.getGraph()
        val reading = graph.live.value ?: graph.reader.read()
        val est = reading?.let { graph.recorder.estimates(it) }

        // Feeds the current reading to the recorder only when no self record exists yet. Errors
        // are ignored, and `self` then stays null.
        if (graph.self.value == null && reading != null) {
            runCatching { graph.recorder.onReading(reading, false) }
        }

        if (graph.others.value.isEmpty()) {
            runCatching { graph.recorder.loadOthers() }
        }

        val self = graph.self.value
        // A plugged device shows minutes to full and an unplugged one minutes to empty. A null
        // reading gives null.
        val est2 = when {
            reading == null -> null
            reading.isPlugged -> est?.toFullMin
            else -> est?.toEmptyMin
        }

        return Data(
            r = reading,
            estMin = est2,
            f = graph.settings.value.fahrenheit,
            devices = graph.recorder.allDevices(),
            selfId = self?.id,
            health = self?.healthPct,
            hist = self?.hist ?: emptyList(),
        )
    }

    /**
     * Any failure from the manager yields an empty array, so callers simply see no widgets.
     */
    fun ids(context: Context, kind: WKind): IntArray = runCatching {
        AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, providerClass(kind)))
    }.getOrNull() ?: IntArray(0)

    fun providerClass(kind: WKind): Class<*> = when (kind) {
        WKind.RING -> RingWidgetReceiver::class.java
        WKind.STATS -> StatsWidgetReceiver::class.java
        WKind.DEVICES -> DevicesWidgetReceiver::class.java
    }

    /**
     * Sizes in dp, most specific source first. On API 31+ the launcher's `appWidgetSizes` list is
     * used, minus entries with a non-positive side. Otherwise the min/max bounds give a portrait
     * size (minW x maxH) and a landscape size (maxW x minH). For example, 110/250/40/180 gives
     * 110x180 and 250x40. Per-kind defaults are the last resort.
     */
    fun sizesOf(context: Context, kind: WKind, opts: Bundle?): List<SizeF> {
        val out = mutableListOf<SizeF>()
        if (opts != null && Build.VERSION.SDK_INT >= 31) {
            @Suppress("DEPRECATION")
            val list =
                if (Build.VERSION.SDK_INT >= 33) opts.getParcelableArrayList("appWidgetSizes", SizeF::class.java)
                else opts.getParcelableArrayList<SizeF>("appWidgetSizes")
            if (list != null) {
                out += list.filter { it.width > 0f && it.height > 0f }
            }
        }

        if (out.isEmpty() && opts != null) {
            val minW = opts.getInt("appWidgetMinWidth")
            val maxW = opts.getInt("appWidgetMaxWidth")
            val minH = opts.getInt("appWidgetMinHeight")
            val maxH = opts.getInt("appWidgetMaxHeight")
            if (minW > 0 && maxH > 0) out += SizeF(minW.toFloat(), maxH.toFloat())
            if (maxW > 0 && minH > 0) out += SizeF(maxW.toFloat(), minH.toFloat())
        }

        if (out.isEmpty()) {
            out += when (kind) {
                WKind.RING -> SizeF(140f, 140f)
                WKind.STATS -> SizeF(300f, 140f)
                WKind.DEVICES -> SizeF(300f, 220f)
            }
        }

        // Sizes that round to the same whole dp collapse, so 140.2x140 and 139.8x140 keep only the
        // first. At most four survive, in input order.
        return out
            .distinctBy { it.width.roundToInt() to it.height.roundToInt() }
            .take(MAX_SIZES)
    }

    /** Builds the final RemoteViews for every size the launcher reports. */
    fun forSizes(
        ctx: Context,
        kind: WKind,
        cfg: WidgetConfig,
        d: Data,
        appWidgetId: Int,
        opts: Bundle?,
    ): RemoteViews {
        // The size list is computed before the `try`, so only rendering is inside the block whose
        // `finally` records bitmap bytes.
        val sizes = sizesOf(ctx, kind, opts)
        renderBytes.set(0L)
        return try {
            forSizes0(ctx, kind, cfg, d, appWidgetId, sizes)
        } finally {
            lastBitmapBytes = renderBytes.get()
        }
    }

    private fun forSizes0(
        ctx: Context,
        kind: WKind,
        cfg: WidgetConfig,
        d: Data,
        appWidgetId: Int,
        sizes: List<SizeF>,
    ): RemoteViews {
        // A single size always gets a plain view, whatever the API level.
        if (sizes.size == 1) {
            val s = sizes[0]
            return render(ctx, kind, cfg, d, s.width, s.height, appWidgetId)
        }

        // API 31+ maps each size to its own view. A LinkedHashMap keeps the order from `sizesOf`.
        return if (Build.VERSION.SDK_INT >= 31) {
            val map = LinkedHashMap<SizeF, RemoteViews>(sizes.size)
            for (s in sizes) {
                map[s] = render(ctx, kind, cfg, d, s.width, s.height, appWidgetId)
            }
            RemoteViews(map)
        } else {
            // Before API 31, two or more sizes can only come from the min/max fallback. There
            // `sizes[0]` is portrait and `sizes[1]` landscape, which matches this constructor's
            // (landscape, portrait) order.
            @Suppress("DEPRECATION")
            RemoteViews(
                render(ctx, kind, cfg, d, sizes[1].width, sizes[1].height, appWidgetId),
                render(ctx, kind, cfg, d, sizes[0].width, sizes[0].height, appWidgetId),
            )
        }
    }

    fun render(
        ctx: Context,
        kind: WKind,
        cfg: WidgetConfig,
        d: Data,
        wDp: Float,
        hDp: Float,
        appWidgetId: Int,
    ): RemoteViews {
        val pal = palette(ctx, cfg)
        val kit = Kit(ctx, pal, cfg)
        // The content area shrinks by the padding on each side but never below 16 dp. A 40x40
        // widget with 15 dp padding still gets a 16x16 area.
        val pad = Fit.padding(wDp, hDp, cfg.padding)
        val innerW = (wDp - pad * 2).coerceAtLeast(16f)
        val innerH = (hDp - pad * 2).coerceAtLeast(16f)

        val body = when (kind) {
            WKind.RING -> Bodies.ring(kit, d, innerW, innerH, wDp, hDp, appWidgetId)
            WKind.STATS -> Bodies.stats(kit, d, innerW, innerH, wDp, hDp, appWidgetId)
            WKind.DEVICES -> Bodies.devices(kit, d, innerW, innerH, wDp, hDp, appWidgetId)
        }

        val root = RemoteViews(ctx.packageName, R.layout.w_root)
        // Out-of-range corner settings are clamped to the first or last of the five backgrounds.
        root.setImageViewResource(R.id.bg, bgDrawables[cfg.corners.coerceIn(0, bgDrawables.size - 1)])
        kit.tint(root, R.id.bg, pal.bg)
        // Turns the percent opacity into 0..255 with integer math. For example, 40 gives
        // 255*40/100 = 102.
        root.setInt(R.id.bg, "setImageAlpha", (255 * pal.bgAlpha / 100).coerceIn(0, 255))
        val p = kit.px(pad.toFloat())
        root.setViewPadding(R.id.content, p, p, p, p)
        // Clears the content container before the body is added, so only the new body is shown.
        root.removeAllViews(R.id.content)
        root.addView(R.id.content, kit.build(body, 1))
        root.setOnClickPendingIntent(R.id.root, tapIntent(ctx, cfg, kind, appWidgetId))
        // Adds this size's bitmap bytes to the per-thread total read by `forSizes`.
        renderBytes.set(renderBytes.get() + kit.bitmapBytes)
        root.setContentDescription(
            R.id.root,
            when (kind) {
                WKind.RING -> "Juice battery"
                WKind.STATS -> "Juice live stats"
                WKind.DEVICES -> "Juice my devices"
            },
        )
        return root
    }

    private val bgDrawables = intArrayOf(
        R.drawable.w_bg_0,
        R.drawable.w_bg_1,
        R.drawable.w_bg_2,
        R.drawable.w_bg_3,
        R.drawable.w_bg_4,
    )

    /** Resolve every user option into concrete colors used by the widget body. */
    fun palette(ctx: Context, cfg: WidgetConfig): Pal {
        // An unknown accent index falls back to the first accent.
        val accent = Accents.all.getOrNull(cfg.accent) ?: Accents.all[0]
        // Accent 1 follows the system dynamic colors, but only on API 31+. On older devices it
        // uses its fixed values.
        val dyn = cfg.accent == 1 && Build.VERSION.SDK_INT >= 31

        val brandL = if (dyn) systemColor(ctx, android.R.color.system_accent1_600) else accent.primaryL.toInt()
        val brandD = if (dyn) systemColor(ctx, android.R.color.system_accent1_200) else accent.primaryD.toInt()
        var trackL = if (dyn) systemColor(ctx, android.R.color.system_accent1_100) else accent.trackL.toInt()
        var trackD = if (dyn) systemColor(ctx, android.R.color.system_accent1_800) else accent.trackD.toInt()
        var cardL = if (dyn) systemColor(ctx, android.R.color.system_neutral1_10) else 0xFFFFFFFF.toInt()
        var cardD = if (dyn) systemColor(ctx, android.R.color.system_neutral1_900) else 0xFF1C1E1A.toInt()

        // Tinted style makes the card take the former track color. The track is then redrawn as
        // 60% white over the card in light mode and 35% black over it in dark mode.
        val tint = cfg.bgStyle == 1
        if (tint) {
            cardL = trackL
            cardD = trackD
            trackL = blend(0xFFFFFFFF.toInt(), cardL, 0.60f)
            trackD = blend(0xFF000000.toInt(), cardD, 0.35f)
        }

        val textL = if (dyn) systemColor(ctx, android.R.color.system_neutral1_900) else 0xFF1A1C17.toInt()
        val textD = if (dyn) systemColor(ctx, android.R.color.system_neutral1_50) else 0xFFE3E4DC.toInt()
        val subL = if (dyn) systemColor(ctx, android.R.color.system_neutral2_700) else 0xFF5A6352.toInt()
        val subD = if (dyn) systemColor(ctx, android.R.color.system_neutral2_200) else 0xFFC0C8B7.toInt()

        // Below WALL_BELOW, text, secondary text and the hot color switch to fixed light values
        // that read over the wallpaper.
        val wallpaperMode = cfg.opacity < WALL_BELOW
        // Only accent 0 uses the fixed green level colors and gets a separate level2 pair.
        val level = if (cfg.accent == 0) {
            SizePair(LEVEL_GREEN, LEVEL_GREEN_D)
        } else if (dyn) {
            SizePair(
                systemColor(ctx, android.R.color.system_accent1_500),
                systemColor(ctx, android.R.color.system_accent1_300),
            )
        } else {
            SizePair(brandL, brandD)
        }
        // Only accent 0 gets a `level2` pair. Every other accent leaves it null.
        val wallOk = if (cfg.accent == 0) SizePair(LEVEL_LIME, LEVEL_LIME_D) else null

        return Pal(
            bg = SizePair(cardL, cardD),
            bgAlpha = cfg.opacity.coerceIn(0, 100),
            text = if (wallpaperMode) SizePair(0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt()) else SizePair(textL, textD),
            sub = if (wallpaperMode) SizePair(0xF0FFFFFF.toInt(), 0xF0FFFFFF.toInt()) else SizePair(subL, subD),
            primary = SizePair(brandL, brandD),
            track = SizePair(trackL, trackD),
            hot = if (wallpaperMode) SizePair(0xFFFFC08A.toInt(), 0xFFFFC08A.toInt()) else SizePair(0xFFB9530C.toInt(), 0xFFFFB68A.toInt()),
            theme = cfg.theme,
            night = isNight(ctx),
            level = level,
            level2 = wallOk,
            onWall = wallpaperMode,
        )
    }

    /**
     * Checks only the night bits of uiMode.
     */
    fun isNight(ctx: Context): Boolean =
        (ctx.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES

    /**
     * Mixes one 8-bit channel. `t` weights `a` and `1-t` weights `b`. For example, a=255, b=100,
     * t=0.6 gives 153+40 = 193.
     */
    private fun blendChannel(a: Int, t: Float, b: Int, shift: Int): Int {
        val av = (a shr shift) and 0xFF
        val bv = (b shr shift) and 0xFF
        val mixed = (av * t + bv * (1f - t)).roundToInt()
        return mixed.coerceIn(0, 255)
    }

    /**
     * Blends red, green and blue separately. The result is always fully opaque, whatever the
     * inputs' alpha.
     */
    private fun blend(src: Int, dst: Int, t: Float): Int =
        (0xFF shl 24) or
            (blendChannel(src, t, dst, 16) shl 16) or
            (blendChannel(src, t, dst, 8) shl 8) or
            blendChannel(src, t, dst, 0)

    private fun systemColor(ctx: Context, id: Int): Int = ctx.getColor(id)

    /**
     * Unknown tap settings give no click action. Settings also needs a positive widget id, which
     * doubles as the request code.
     */
    fun tapIntent(ctx: Context, cfg: WidgetConfig, kind: WKind, appWidgetId: Int): PendingIntent? =
        when (cfg.tap) {
            WidgetConfig.TAP_REFRESH -> refreshIntent(ctx, kind, appWidgetId)
            WidgetConfig.TAP_OPEN -> openIntent(ctx)
            WidgetConfig.TAP_SETTINGS -> if (appWidgetId > 0) PendingIntent.getActivity(ctx, appWidgetId, settingsIntent(ctx, appWidgetId), flags()) else null
            else -> null
        }

    /**
     * The id serves as both request code and data URI, so each widget keeps its own broadcast.
     * With FLAG_UPDATE_CURRENT a rebuilt intent replaces the extras.
     */
    fun refreshIntent(ctx: Context, kind: WKind, appWidgetId: Int): PendingIntent =
        PendingIntent.getBroadcast(
            ctx,
            appWidgetId,
            Intent(ctx, providerClass(kind))
                .setAction(ACTION_REFRESH)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .setData(Uri.parse("juice-widget://refresh/$appWidgetId")),
            flags(),
        )

    /**
     * Every widget shares request code 0, so they all resolve to the same PendingIntent.
     */
    fun openIntent(ctx: Context): PendingIntent =
        PendingIntent.getActivity(
            ctx,
            0,
            Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            flags(),
        )

    /**
     * The per-id data URI keeps settings intents for different widgets from matching each other.
     */
    fun settingsIntent(ctx: Context, appWidgetId: Int): Intent =
        Intent(ctx, WidgetConfigActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .setData(Uri.parse("juice-widget://settings/$appWidgetId"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /**
     * FLAG_IMMUTABLE stops the launcher from filling in the wrapped intent.
     */
    private fun flags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Every failure maps to the same loading layout. The exception is only logged by the caller.
     */
    private fun fallback(ctx: Context, @Suppress("UNUSED_PARAMETER") e: Throwable): RemoteViews {
        return RemoteViews(ctx.packageName, R.layout.w_loading)
    }
}

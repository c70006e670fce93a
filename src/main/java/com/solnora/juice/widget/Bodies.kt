/*
 * Builds the widget layout trees. Each public body (stats, ring, devices) takes the shared Data
 * and a target box and returns one Node root made of Lin, Txt, Img and Gap nodes. Text sizes come
 * from repeated Kit.fit calls that shrink a base size until the text fits a width and height. A
 * running remaining height is reduced by each placed block, so later blocks such as info lines and
 * the graph only get what is left. infos turns config toggles into the ordered Info rows used by
 * the stats grid, the ring and the bar/number views, while filtered and deviceLayout prepare the
 * multi-device body.
 */
package com.solnora.juice.widget

import android.view.Gravity
import com.solnora.juice.R
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.Durations
import com.solnora.juice.core.Temp
import com.solnora.juice.ui.DeviceModel
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Layout bodies for the widgets. Each takes the live Data and the target box (w, h), fits its content
 * to it and returns one Node root.
 */
object Bodies {

    /**
     * deviceFilter 1 keeps non-watches and 2 keeps watches. 3 keeps only the device whose id
     * equals d.selfId, or the first device if none match. Any other value keeps the whole list.
     */
    fun filtered(d: Widgets.Data, cfg: WidgetConfig): List<DeviceSnapshot> {
        var list = when (cfg.deviceFilter) {
            1 -> d.devices.filter { !it.isWatch }
            2 -> d.devices.filter { it.isWatch }
            3 -> d.devices.filter { it.id == d.selfId }.ifEmpty { d.devices.take(1) }
            else -> d.devices
        }
        // The cap applies after filtering; a maxDevices of 0 or less means no cap.
        if (cfg.maxDevices > 0) list = list.take(cfg.maxDevices)
        // Every device except the one matching d.selfId gets DeviceModel.friendlyName as its name;
        // that device keeps its own name.
        return list.map { if (it.id == d.selfId) it else it.copy(name = DeviceModel.friendlyName(it)) }
    }

    /** Shared header row. Returns (node, height). */
    private fun header(k: Kit, title: String, sub: String?, w: Float, g: Float): Pair<Node, Float> {
        val cfg = k.cfg
        val canOpen = cfg.showOpenButton
        val openW = if (canOpen) 22f else 0f
        // Width left for the title after reserving 22 for the open button, 55% of the row for the
        // subtitle and 8 spare. For example, w 300 with both gives 300 - 22 - 165 - 8 = 105. The
        // next line clamps it to at least 20.
        val innerW = (w - openW - (if (sub != null) w * 0.55f else 0f) - 8f)
        val t = k.fit(title, g, innerW.coerceAtLeast(20f), 26f)
        // With no subtitle, ft is 99, so min on the next line keeps the title size alone.
        val ft = if (sub != null) k.fit(sub, g * 0.92f, (w * 0.55f), 26f) else 99f
        val ff = min(t, ft)
        // Title and subtitle share the size ff (the subtitle at 92% of it) so the row reads as one
        // line.
        val children = mutableListOf<Node>(Txt(title, ff, k.pal.sub, LayoutMode.WH, Gravity.START or Gravity.CENTER_VERTICAL))
        if (sub != null) children.add(Txt(sub, ff * 0.92f, k.pal.sub, LayoutMode.WW, Gravity.CENTER_VERTICAL))
        if (canOpen) {
            val isz = (ff * 1.35f).coerceIn(14f, 30f)
            children.add(Gap(6f, 0f))
            children.add(Img(k.icon(R.drawable.w_open, isz), k.pal.sub, "Open Juice", click = Widgets.openIntent(k.ctx)))
        }
        // The row height is the taller of the text line and the clamped icon, so callers can
        // subtract it from their remaining height.
        val h = maxOf(k.lineH(ff), if (canOpen) (ff * 1.35f).coerceIn(14f, 30f) else 0f)
        return Lin(false, LayoutMode.MW, children, Gravity.CENTER_VERTICAL) to h
    }

    // ---------- Stats List ----------
    fun stats(k: Kit, d: Widgets.Data, w: Float, h: Float, p1: Float, p2: Float, rank: Int): Node {
        val cfg = k.cfg; val pal = k.pal
        val all = infos(k, d, true)
        val center = cfg.align == 1
        // Header text size: Fit.auto times 13, kept within 10..20.
        val gS = (Fit.auto(p1, p2) * 13f).coerceIn(10f, 20f)
        val field = mutableListOf<Node>()
        var remH = h
        // The header only appears when h >= 90. Its height plus the 4 gap comes off remH before
        // the grid and graph are sized.
        if (cfg.showHeader && h >= 90f) {
            // Needs showUpdated, w >= 200 and a non-null d.r. An "ago" of "now" becomes "Updated
            // now"; anything else becomes "Updated <ago>".
            val sub = if (cfg.showUpdated && w >= 200f) d.r?.let { Durations.ago(d.now, it.t).let { a -> if (a == "now") "Updated now" else "Updated $a" } } else null
            header(k, "Live", sub, w, gS).let { (n, hh) -> field.add(n); field.add(Gap(0f, 4f)); remH -= hh + 4 }
        }
        val histN = d.hist.size
        // The graph needs at least two history points, remH >= 170 and w >= 140.
        val showHist = cfg.showGraph && histN >= 2 && remH >= 170f && w >= 140f
        // 38% of the remaining height, capped at half the width. For example, remH 300 and w 200
        // give min(114, 100) = 100.
        val graphH = if (showHist) min(remH * 0.38f, w * 0.5f) else 0f
        // Height left for the grid after the graph and its 8 gap. With the numbers above: 300 -
        // 108 = 192.
        val listH = remH - ((if (showHist) 8 else 0) + graphH)
        when {
            all.isEmpty() -> {
                // Picks the first message readable in the width at base 12. "–" always matches, so
                // first never throws.
                val msg = listOf("Pick what to show in widget settings", "Nothing selected", "–").first { readable(k, it, 12f, w) || it == "–" }
                field.add(Txt(msg, k.fit(msg, 12f, w), pal.sub, LayoutMode.MW))
            }
            else -> {
                // Fit.auto capped at 1.2, times fontScale·us capped at 1.3.
                val scale = Fit.auto(p1, p2).coerceAtMost(1.2f) * (k.fontScale * k.us).coerceAtMost(1.3f)
                // Fit.statGrid returns (columns, rows) from the box, the short value lengths and
                // the scale. Only cols × per items are shown and later Infos are dropped.
                val cellPages = Fit.statGrid(w, listH, all.map { it.short.length }, scale)
                val cols = cellPages.first; val per = cellPages.second
                val visible = all.take(cols * per)
                val cellW = w / cols; val cellH = listH / per
                // A lone cell is always centred, whatever cfg.align says.
                val noGap = visible.size == 1
                val rows = (0 until per).mapNotNull { ri ->
                    val slice = visible.drop(ri * cols).take(cols)
                    if (slice.isEmpty()) return@mapNotNull null
                    val cols2 = slice.map { info ->
                        val lab = info.label
                        // Label band is 20% of the cell height, kept within 9..20.
                        val labelH = (cellH * 0.2f).coerceIn(9f, 20f)
                        val labelMax = (cellH * 0.48f).coerceAtMost(96f)
                        // The value's base size is 48% of the cell height, capped at 96, then
                        // divided by fontScale.
                        val target = labelMax / k.fontScale
                        val valueMax = cellH * 0.62f
                        // The value's width leaves 6 of padding plus 16 for the bolt when the bolt
                        // will be drawn.
                        val valueFs = k.fit(info.short, target, cellW - 6 - (if (info.bolt && cfg.showIcons) 16f else 0f), valueMax, 9f)
                        val labelFs = k.fit(lab, labelH / k.fontScale, cellW - 6f, cellH * 0.3f, 8f)
                        // The label is kept only if the value and label line heights fit within
                        // 98% of the cell height. Otherwise the cell shows just the value line.
                        val fits = k.lineH(valueFs) + k.lineH(labelFs) <= cellH * 0.98f
                        // Forces the short value and divides the fitted size by us·fontScale
                        // before passing it as infoLine's base size.
                        val line = infoLine(k, info.copy(value = info.short), valueFs / (k.us * k.fontScale), cellW - 6, cellH, center || noGap, false)
                        Lin(true, LayoutMode.WH, buildList<Node> {
                            if (fits) add(Txt(lab, labelFs, pal.sub, LayoutMode.MW,
                                if (center || noGap) Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL))
                            add(line)
                        }, if (center || noGap) Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL, Pad(0f, 0f, 6f, 0f))
                    }
                    val padded = cols2.toMutableList<Node>()
                    // A short last row is padded with empty cells so its cells keep the same width
                    // as full rows.
                    repeat(cols - cols2.size) { padded.add(Lin(true, LayoutMode.WH, emptyList())) }
                    Lin(false, LayoutMode.WV, padded, Gravity.CENTER_VERTICAL)
                }
                field.add(Lin(true, LayoutMode.WV, rows))
            }
        }
        if (showHist) {
            field.add(Gap(0f, 8f))
            // k.graph may return null, in which case no graph node is added.
            k.graph(d, w, graphH)?.let { field.add(it) }
        }
        return Lin(true, LayoutMode.MM, field, Gravity.TOP or Gravity.START)
    }

    /**
     * Row order is fixed: Battery, time, Temp, Current, Power, Voltage, Health, each gated by its
     * config toggle. ranked adds the Battery row and puts the charging bolt on it. Otherwise the
     * bolt moves to the time row, for callers that draw the percentage themselves.
     */
    fun infos(k: Kit, d: Widgets.Data, ranked: Boolean): List<Info> {
        val cfg = k.cfg; val pal = k.pal; val r = d.r
        val out = mutableListOf<Info>()
        // A null d.r shows "--%".
        if (ranked && cfg.showPct) out.add(Info("Battery", (r?.pct?.toString() ?: "--") + "%", pal.text, cfg.showCharging && r?.isPlugged == true))
        if (cfg.showTime) {
            val isCh = r?.isPlugged ?: false
            // "--" with no d.r, and "Full" when plugged and full. Otherwise the estimate plus " to
            // full" or " left". With no estimate: "Charging" when plugged, else "--".
            val timeVal = if (r == null) "--" else if (isCh && r.isFull) "Full" else d.estMin?.let { Durations.short_(it) + if (isCh) " to full" else " left" } ?: if (isCh) "Charging" else "--"
            val est = d.estMin
            // The last argument is the short form. It is the bare duration when an estimate exists
            // and the battery is not full while plugged; otherwise it equals the full value.
            out.add(Info(if (isCh) "To full" else "Time left", timeVal,
                if (isCh) pal.primary else pal.sub, !ranked && cfg.showCharging && isCh,
                if (r != null && est != null && (!isCh || !r.isFull)) Durations.short_(est) else timeVal))
        }
        if (cfg.showTemp) out.add(Info("Temp", Temp.format(r?.tempC, d.f), pal.hot))
        if (cfg.showCurrent) {
            val c = r?.ma
            // Positive values get an explicit "+" and locale grouping, so 1500 shows as "+1,500
            // mA". Negative values keep their own minus sign.
            out.add(Info("Current", c?.let { (if (it > 0) "+" else "") + "%,d mA".format(it) } ?: "-- mA", pal.text))
        }
        if (cfg.showWatts) {
            val wt = r?.watts
            // abs drops the sign: -3.456 shows as "3.5 W".
            out.add(Info("Power", wt?.let { "%.1f W".format(abs(it)) } ?: "-- W", pal.text))
        }
        if (cfg.showVolts) {
            val vt = r?.mv
            // Millivolts become volts: 3850 shows as "3.85 V".
            out.add(Info("Voltage", vt?.let { "%.2f V".format(it / 1000.0) } ?: "-- V", pal.text))
        }
        if (cfg.showHealth) {
            val ht = d.health
            out.add(Info("Health", ht?.let { "$it%" } ?: "--", pal.text))
        }
        return out
    }

    /**
     * One centred or start-aligned row: an optional bolt and 2 gap, then the value text.
     */
    private fun infoLine(k: Kit, info: Info, baseFs: Float, w: Float, h: Float, center: Boolean, tight: Boolean = false): Node {
        val showBolt = info.bolt && k.cfg.showIcons
        // fit leaving room for the bolt + gap, refitting a few times so the line never overflows
        fun fitWithBolt(s: String, minFs: Float): Float {
            var fs = k.fit(s, baseFs, w, h, minFs)
            // The bolt's width depends on the font size, so the width is refit three times after
            // subtracting 1.05·fs + 2 for it, with the width floored at 8.
            if (showBolt) for (i in 0 until 3) fs = k.fit(s, baseFs, (w - fs * 1.05f - 2f).coerceAtLeast(8f), h, minFs)
            return fs
        }
        // The full value is used only when not tight and it fits at 9 or more. Fitting with floor
        // 0 gives the true size. Otherwise the short form is used.
        val cap = if (!tight && fitWithBolt(info.value, 0f) >= 9f) info.value else info.short
        // The final size never goes below 7.
        val fs = fitWithBolt(cap, 7f)
        val iconSz = fs * 1.05f
        val children = buildList<Node> {
            if (showBolt) { add(k.bolt(iconSz)); add(Gap(2f, 0f)) }
            add(Txt(cap, fs, info.color, LayoutMode.WW, Gravity.CENTER_VERTICAL))
        }
        return Lin(false, LayoutMode.MW, children, Gravity.CENTER_VERTICAL or (if (center) Gravity.CENTER_HORIZONTAL else Gravity.START))
    }

    private fun barOrNumber(k: Kit, d: Widgets.Data, w: Float, h: Float, big: Boolean): Node {
        // A null d.r draws as 0% and not plugged.
        val cfg = k.cfg; val r = d.r; val pct = r?.pct ?: 0; val plug = r?.isPlugged == true
        val all = infos(k, d, false)
        val label = "$pct%"
        // Base size is min(30% of width, 40% or 50% of height), clamped to 12..120. The width is
        // 78% when the bolt sits beside it, else 95%. The height cap is 50% (big) or 75%.
        val pctFs = k.fit(label, min(w * 0.3f, h * (if (big) 0.4f else 0.5f)).coerceIn(12f, 120f), (w * (if (plug && cfg.showCharging) 0.78f else 0.95f)), (h * (if (big) 0.5f else 0.75f)))
        // g is both the bar thickness and a gap: 18% of the number size, within 4..16.
        val g = (pctFs * 0.18f).coerceIn(4f, 16f)
        // Info size is 36% of the number size, divided by us·fontScale, within 9..32.
        val infoFs = ((pctFs * 0.36f) / (k.us * k.fontScale)).coerceIn(9f, 32f)
        val infoH = k.lineH(min(k.us * (k.fontScale * infoFs), 40f)) * 1.10f
        val numH = k.lineH(pctFs)
        // Height left after the number and, in big mode, the bar and its two 4 gaps. For example,
        // h 200, numH 60 and g 10 give 200 - 78 = 122, then floor(122 / infoH) lines.
        val avail = h - (numH + (if (big) g + 8f else 0f))
        val shown = all.take((avail / infoH).toInt().coerceAtLeast(0))
        // Height left under the info lines. The graph needs 52 of it and w >= 100, and takes that
        // minus 12, capped at 60% of the width.
        val infoBlockH = avail - shown.size * infoH
        val kids = mutableListOf<Node>()
        // The number always shows in the compact style; in big style only when showPct is set.
        if (cfg.showPct || !big) {
            val t = Txt(label, pctFs, k.pal.text, )
            kids.add(if (plug && cfg.showCharging) Lin(false, LayoutMode.WW, listOf(k.bolt(pctFs * 0.62f), t), Gravity.CENTER) else t)
        }
        // The bar width is capped at 600.
        if (big) { kids.add(Gap(0f, 4f)); kids.add(k.bar(if (w > 600f) 600f else w, g, pct)); kids.add(Gap(0f, 4f)) }
        for (info in shown) kids.add(infoLine(k, info, infoFs, w, infoH, true, false))
        if (cfg.showGraph && infoBlockH >= 52f && w >= 100f) {
            val gh = (infoBlockH - 12).let { if (it > w * 0.6f) w * 0.6f else it }
            k.graph(d, w, gh)?.let { kids.add(Gap(0f,8f)); kids.add(it) }
        }
        return Lin(true, LayoutMode.MM, kids, Gravity.CENTER)
    }

    // ---------- Single Battery (ring) ----------
    fun ring(k: Kit, d: Widgets.Data, w: Float, h: Float, p1: Float, p2: Float, rank: Int): Node {
        val cfg = k.cfg; val r = d.r; val pct = r?.pct ?: 0; val plug = r?.isPlugged == true
        val ringCenterText: String? = if (cfg.showPct) pct.toString() else null
        val all0 = infos(k, d, false)
        val listOk = plug && cfg.showCharging
        val a11y = "Battery $pct%" + if (plug) ", charging" else ""
        // ringStyle 2 renders the big bar view and 3 or more the number-only view. Below 2 a ring
        // is drawn, with style 0 passed as broad.
        if (cfg.ringStyle >= 2) return barOrNumber(k, d, w, h, big = cfg.ringStyle == 2)
        var iconKind: String? = null
        val broad = cfg.ringStyle == 0
        // Falls back to "phone" when no device matches selfId or its kind is null.
        if (cfg.showIcons) { iconKind = d.devices.firstOrNull { it.id == d.selfId }?.kind ?: "phone" }
        // Wide boxes (width at least 1.4 × height and h >= 40) put the ring on the left and lines
        // on the right.
        val wide = w >= h * 1.4f && h >= 40f
        if (wide) {
            // For example, w 300 and h 100 give ring 100, pad 12 and 188 for the lines.
            val ringSize = min(h, w * 0.45f)
            val ringPad = (ringSize * 0.12f).coerceIn(6f, 24f)
            val infoAvail = w - ringSize - ringPad
            val infoBase = (ringSize * 0.16f).coerceIn(10f, 36f)
            // The scaled size is capped at h / 1.3 and used only to count how many lines fit.
            val infoFit = (k.us * (k.fontScale * infoBase)).let { if (it > h / 1.3f) h / 1.3f else it }
            val show = linesFor(k, h, infoFit)
            // Takes as many as fit, then drops those whose short text would fall below 9.
            val kept = all0.take(show).filter { k.let { kk -> readable(kk, it.short, infoBase, infoAvail, h) } }
            // Each kept line gets an equal share of the height; coerceAtLeast guards against
            // dividing by zero.
            val lines = kept.map { infoLine(k, it, infoBase, infoAvail, h / kept.size.coerceAtLeast(1), false, false) }
            // the ring drops its bolt when a large ring already sits next to a line showing one
            val ringBolt = listOk && !(ringSize >= 90f && kept.any { it.bolt })
            val kidsU = mutableListOf<Node>()
            kidsU.add(k.ring(ringSize, pct, broad, ringCenterText, ringBolt, iconKind, a11y))
            if (lines.isNotEmpty()) {
                kidsU.add(Gap(ringPad, 0f))
                kidsU.add(Lin(true, LayoutMode.WH, lines, Gravity.START or Gravity.CENTER_VERTICAL))
            }
            return Lin(false, LayoutMode.MM, kidsU, Gravity.CENTER)
        }
        // Otherwise the ring goes on top with lines below. The base is 8.5% of the width (width
        // capped at 260), within 10..30.
        val base = (min(w, 260f) * 0.085f).coerceIn(10f, 30f)
        val fit2 = (k.us * (k.fontScale * base)).let { if (it > 40f) 40f else it }
        val lineH = k.lineH(fit2) * 1.10f
        val ringSize = min(w, h)
        val infoAvail = h - ringSize - 4f
        // For example, h 240, w 150 and lineH 20 give infoAvail 86, so at most 4 lines.
        val show = if (infoAvail >= lineH) minOf(all0.size, (infoAvail / lineH).toInt()) else 0
        val kept = all0.take(show).filter { k.let { kk -> readable(kk, it.short, base, w, lineH) } }
        val kids = mutableListOf<Node>()
        kids.add(k.ring(ringSize, pct, broad, ringCenterText, listOk, iconKind, a11y))
        // Tracks the height under the ring. Once lines are added it starts at infoAvail and drops
        // by one lineH per line, and the graph needs 48 of it.
        var left = h - ringSize
        if (kept.isNotEmpty()) { kids.add(Gap(0f, 4f)); left = infoAvail
            // Boxes under 110 wide pass tight, which forces short values.
            for (info in kept) { kids.add(infoLine(k, info, base, w, lineH, true, w < 110f)); left -= lineH } }
        if (cfg.showGraph && w >= 100f && left >= 48f) {
            val gh = left - 12; val gh2 = if (gh > w * 0.6f) w * 0.6f else gh
            k.graph(d, w, gh2)?.let { kids.add(Gap(0f,8f)); kids.add(it) }
        }
        return Lin(true, LayoutMode.MM, kids, Gravity.CENTER)
    }

    /**
     * Counts whole lines of height h, each with 10% extra spacing; never negative.
     */
    private fun linesFor(k: Kit, h: Float, fs: Float): Int = (h / (k.lineH(fs) * 1.10f)).toInt().coerceAtLeast(0)

    /**
     * Fits with floor 0 so the real size is measured. The default height is unbounded, so only the
     * width limits it.
     */
    private fun readable(k: Kit, text: String, baseFs: Float, w: Float, h: Float = Float.MAX_VALUE): Boolean = k.fit(text, baseFs, w, h, 0f).let { it >= 9f }

    /**
     * Each prefix is removed at most once, in this order. "Samsung Galaxy S" becomes "Galaxy S",
     * because the Galaxy check runs before "Samsung " is stripped.
     */
    fun shortName(n: String): String = n.removePrefix("Galaxy ").removePrefix("Google ").removePrefix("Samsung ")

    // ---------- Multi-Device Overview ----------
    fun devices(k: Kit, d: Widgets.Data, w: Float, h: Float, p1: Float, p2: Float, rank: Int): Node {
        val cfg = k.cfg
        val data = filtered(d, cfg)
        val g = (Fit.auto(p1, p2) * 13f).coerceIn(10f, 20f)

        // -1 means no devices. 2 is a grid, 3 a single tile, 4 a horizontal strip and 5 a vertical
        // column; any other value uses list rows.
        val layout = deviceLayout(cfg, data.size, w, h, p1, p2)
        if (layout == -1) {
            val msg = if (readable(k, "No devices yet", 12f, w)) "No devices yet" else "–"
            val fs = k.fit(msg, 12f, w)
            return Lin(true, LayoutMode.MM, listOf(Txt(msg, fs, k.pal.sub)))
        }

        when (layout) {
            2 -> {
                val top = mutableListOf<Node>()
                var rem = h
                // The grid needs h >= 160 for its header; the list below needs 100.
                if (cfg.showHeader && h >= 160f) {
                    val sub = updated(d, cfg, w)
                    header(k, "My devices", sub, w, g).let { (node, th) -> top.add(node); top.add(Gap(0f, 4f)); rem -= th + 4 }
                }
                val scale = k.us * k.fontScale.coerceAtMost(1.3f)
                // Returns (columns, row count). Each repeat adds one row of cols tiles of height
                // rem / pages - 4, so devices beyond cols × pages are not shown.
                val cellPages = Fit.deviceGrid(w, rem, scale, cfg.maxDevices, data.size)
                val cols = cellPages.first; val pages = cellPages.second
                repeat(pages) { pi ->
                    val page = data.drop(pi * cols).take(cols)
                    // Rows past the end of the list are skipped.
                    if (page.isEmpty()) return@repeat
                    val cells = page.map { dv -> Lin(true, LayoutMode.WH, listOf(tile(k, dv, w / cols - 6, rem / pages - 4, d)), ) }.toMutableList<Node>()
                    // A short last row is padded with empty cells so the columns stay equal.
                    repeat(cols - cells.size) { cells.add(Lin(true, LayoutMode.WH, emptyList())) }
                    top.add(Lin(false, LayoutMode.WV, cells, Gravity.CENTER))
                }
                return Lin(true, LayoutMode.MM, top, Gravity.TOP)
            }
            3 -> {
                val tile = tile(k, data.first(), w, h, d)
                return Lin(true, LayoutMode.MM, listOf(tile))
            }
            4 -> {
                // Width over 58·us, with us capped at 1.2. For example, w 300 and us 1 give 5,
                // which is then clamped to 1..8 and the device count.
                val idealCols = (w / (58f * k.us.let { min(it, 1.2f) })).toInt()
                val cols = min(data.size, max(1, min(idealCols, 8)))
                val cells = data.take(cols).map { dv -> Lin(true, LayoutMode.WH, listOf(tile(k, dv, w / cols - 4, h, d)), ) }
                return Lin(false, LayoutMode.MM, cells, Gravity.CENTER)
            }
            5 -> {
                // Height over 80% of the width, within 1..8 and the device count. For example, h
                // 400 and w 120 give 4 rows.
                val rows = min(data.size, max(1, min((h / (w * 0.80f)).toInt(), 8)))
                val cells = data.take(rows).map { dv -> Lin(true, LayoutMode.WV, listOf(tile(k, dv, w, h / rows - 4, d)), ) }
                return Lin(true, LayoutMode.MM, cells, Gravity.CENTER)
            }
            else -> {
                val top = mutableListOf<Node>()
                var rem = h
                if (cfg.showHeader && h >= 100f) {
                    val sub = updated(d, cfg, w)
                    header(k, "My devices", sub, w, g).let { (node, th) -> top.add(node); top.add(Gap(0f, 4f)); rem -= th + 4 }
                }
                val showBars = cfg.showBars && w >= 120f
                // compute rows first from the natural device row size
                val natFs = Fit.auto(p1, p2).let { a -> (a.coerceAtMost(1.15f) * (k.fontScale * k.us).coerceAtMost(1.5f)) }
                val rows = Fit.deviceRows(rem, natFs, showBars, cfg.maxDevices, data.size)
                // coerceAtLeast avoids dividing by zero; each row gets an equal share of rem.
                val rowH = rem / rows.coerceAtLeast(1)
                data.take(rows).forEach { dv ->
                    val root = listOf(line(k, dv, d, w, rowH, showBars))
                    top.add(Lin(true, LayoutMode.WV, root, Gravity.START or Gravity.CENTER_VERTICAL))
                }
                return Lin(true, LayoutMode.MM, top, Gravity.TOP)
            }
        }
    }

    /**
     * The first matching case wins. An explicit setting of 1 or 2 applies unless the shape is
     * TINY, which always gives the single tile. In auto mode: WIDE and under 120 high is a strip,
     * both sides under 120 is a single tile, and TALL and under 160 wide is a column.
     */
    fun deviceLayout(cfg: WidgetConfig, n: Int, w: Float, h: Float, p1: Float, p2: Float): Int {
        val shape = Fit.shape(p1, p2)
        return when {
            n == 0 -> -1
            cfg.deviceLayout == 1 -> if (shape == Fit.Shape.TINY) 3 else 1
            cfg.deviceLayout == 2 -> if (shape == Fit.Shape.TINY) 3 else 2
            shape == Fit.Shape.TINY -> 3
            shape == Fit.Shape.WIDE && h < 120f -> 4
            w < 120f && h < 120f -> 3
            shape == Fit.Shape.TALL && w < 160f -> 5
            else -> 1
        }
    }

    private fun line(k: Kit, dv: DeviceSnapshot, d: Widgets.Data, w: Float, rowH: Float, showBars: Boolean): Node {
        val cfg = k.cfg; val pct = "${dv.pct}%"
        // Info base is 26% (with bars) or 36% of the row height, within 10..18. The percentage
        // size is 55% or 80% of the row.
        val base = (rowH * (if (showBars) 0.26f else 0.36f)).coerceIn(10f, 18f)
        val pctBase = rowH * (if (showBars) 0.55f else 0.80f)
        val natInfoFs = (k.us * (k.fontScale * base))
        // The scaled info size is capped at pctBase / 1.18 and floored at 9. For example, rowH 40
        // without bars gives base 14.4 and cap 27.1, so 14.4 when us·fontScale is 1.
        val fs = (if (natInfoFs > pctBase / 1.18f) pctBase / 1.18f else natInfoFs).let { if (it < 9f) 9f else it }
        // Temperature needs w >= 170 and names need w >= 110.
        val showBolt = cfg.showIcons; val showTemp = cfg.showTemp && w >= 170f
        val tempStr = if (showTemp) dv.tempC?.let { Temp.format(it.toDouble(), d.f) } ?: "" else ""
        val plugged = dv.charging && cfg.showCharging
        val showNames = cfg.showNames && w >= 110f
        // name/temp variants, fullest first
        val variants = listOf(
            dv.name to showTemp,
            shortName(dv.name) to showTemp,
            dv.name to false,
            shortName(dv.name) to false,
        ).distinct()
        // estimated rendered width of a variant (mirrors the real layout below)
        fun lineW(name: String?, temp: Boolean, size: Float): Float =
            (if (showBolt) 0.7f * size + 1.30f * size else 0f) +
                (if (temp && tempStr.isNotEmpty()) 0.80f * size + k.textW(tempStr, size * 0.86f) else 0f) +
                k.textW(pct, size * 1.06f) +
                (if (plugged) 0.95f * size + 2 else 0f) +
                (if (name != null) size * 0.5f + k.textW(name, size) else 0f)
        // Each variant's size is fs scaled by w over its estimated width, never above fs. For
        // example, fs 14 with an estimate of 250 in w 200 gives 11.2. Names are left out of the
        // estimate when hidden.
        val sized = variants.map { (nm, temp) -> Triple(nm, temp, min(fs, fs * w / lineW(if (showNames) nm else null, temp, fs))) }
        // first variant that keeps nearly the natural size, else the one that keeps the most
        val best = sized.firstOrNull { it.third >= 0.92f * fs } ?: sized.maxBy { it.third }
        val name = best.first; val useTemp = best.second; var fs2 = best.third
        if (!showNames && lineW(null, useTemp, fs2) > w) fs2 *= w / lineW(null, useTemp, fs2)
        if (fs2 < 8f) fs2 = 8f
        val iconSz = fs2 * 1.30f
        val mainKids = mutableListOf<Node>()
        if (showBolt) { mainKids.add(k.devIcon(dv, iconSz)); mainKids.add(Gap(fs2 * 0.7f, 0f)) }
        // An empty Lin takes the name's slot when names are hidden.
        mainKids.add(if (showNames) Txt(name, fs2, k.pal.text, LayoutMode.WH) else Lin(false, LayoutMode.WH, emptyList()))
        if (useTemp && tempStr.isNotEmpty()) { mainKids.add(Txt(tempStr, fs2 * 0.86f, k.pal.hot)); mainKids.add(Gap(fs2 * 0.8f, 0f)) }
        val pctFs = fs2 * 1.06f
        mainKids.add(Txt(pct, pctFs, k.pal.text, ))
        if (plugged) { mainKids.add(Gap(2f, 0f)); mainKids.add(k.bolt(fs2 * 0.95f)) }
        val mainLine = Lin(false, LayoutMode.MW, mainKids, Gravity.CENTER_VERTICAL)
        val kids = buildList<Node> {
            add(mainLine)
            // The row is at least as tall as the icon. tailW indents the bar and meta line past
            // the icon and its gap.
            val floor = if (showBolt) iconSz else 0f
            val tailW = if (showBolt) fs2 * 0.7f + iconSz else 0f
            var curH = k.lineH(pctFs).coerceAtLeast(floor)
            if (showBars) {
                val bh = (fs2 * 0.4f).coerceIn(4f, 12f)
                val gap = (fs2 * 0.30f).coerceIn(2f, 8f)
                add(Gap(0f, gap))
                // The bar is at least 20 wide.
                add(Lin(false, LayoutMode.MW, listOf(k.bar((w - tailW).let { if (it < 20f) 20f else it }, bh, dv.pct)), Gravity.START, Pad(tailW, 0f, 0f, 0f)))
                curH += gap + bh
            }
            // updated/eta line under the bar when room (uses the height we have left)
            val avail = rowH - curH
            val etaFs = (fs2 * 0.74f).coerceAtLeast(9f)
            if (avail > k.lineH(etaFs) * 1.5f) {
                val eta = dv.estMin?.let { if (dv.charging) Durations.short_(it) + " to full" else Durations.short_(it) + " left" }
                val upd = Durations.ago(d.now, dv.updated).let { if (it == "now") "updated now" else "updated $it" }
                val meta = listOf(eta, upd).filterNotNull()
                // Tries "eta · updated", then eta alone, then updated alone, taking the first that
                // fits at 9 or more. eta is null when there is no estimate.
                val fit = listOf(meta.joinToString(" · "), eta, upd).firstOrNull { it != null && k.fit(it, etaFs, w - tailW, floor = 0f, textScale = false) >= 9f }
                // Refit with floor 9 for the size actually drawn.
                if (fit != null) add(Txt(fit, k.fit(fit, etaFs, w - tailW, floor = 9f, textScale = false), k.pal.sub, LayoutMode.MW, pad = Pad(tailW, fs2 * 0.3f, 0f, 0f)))
            }
        }
        return Lin(true, LayoutMode.MW, kids, Gravity.START)
    }

    private fun updated(d: Widgets.Data, cfg: WidgetConfig, w: Float): String? {
        // Hidden when showUpdated is off or the width is under 190.
        if (!cfg.showUpdated || w < 190f) return null
        // Uses the newest update across all of d.devices, not the filtered list. Returns null when
        // there are no devices.
        val latest = d.devices.maxOfOrNull { it.updated }
        return latest?.let { "Updated ${Durations.ago(d.now, it)}" }
    }

    /** One tile cell: ring with %, plus a name/temp label under it when there is one. */
    fun tile(k: Kit, dv: DeviceSnapshot, w: Float, h: Float, d: Widgets.Data): Node {
        val cfg = k.cfg
        val tempStr = if (cfg.showTemp) dv.tempC?.let { Temp.format(it.toDouble(), d.f) } else null
        val names = if (cfg.showNames) listOf(dv.name, shortName(dv.name)).distinct() else emptyList()
        val labels = buildList {
            // Label candidates are tried in order: full name with temperature, short name with
            // temperature, full name, short name, then temperature alone when names are off.
            if (tempStr != null) names.forEach { add("$it · $tempStr") }
            addAll(names)
            if (tempStr != null && names.isEmpty()) add(tempStr)
        }
        // 11.5% of the smaller side, within 9..15.
        val base = (minOf(w, h) * 0.115f).coerceIn(9f, 15f)
        // first label that stays readable on one line; the last one is taken regardless
        var labelTxt: String? = null
        var labelFs = 0f
        for ((i, s) in labels.withIndex()) {
            val fs = k.fit(s, base, w, floor = 0f)
            // A label is accepted once its fitted size reaches the smaller of the scaled base and
            // 9. The chosen size is floored at 7.5.
            if (fs >= min(k.us * (k.fontScale * base), 9f) || i == labels.lastIndex) {
                labelTxt = s
                labelFs = if (fs < 7.5f) 7.5f else fs
                break
            }
        }
        // Label height budget: line height × 1.15 plus the 2 gap.
        val labelBudget = if (labelTxt != null) k.lineH(labelFs) * 1.15f + 2f else 0f
        // if the label would squeeze the ring under half the tile, shrink the label instead
        val finalLabelFs = if (labelTxt != null && h - labelBudget < minOf(w, h) * 0.5f) max(7.5f, (h - minOf(w, h) * 0.5f - 2f) / 1.15f / 1.18f) else labelFs
        val labelBudget2 = if (labelTxt != null) k.lineH(finalLabelFs) * 1.15f + 2f else 0f
        val ringMax2 = minOf(w, h - labelBudget2)
        // The ring is at least 20 even when the label leaves less room.
        val size = ringMax2.coerceAtLeast(20f)
        val ring = k.ring(size, dv.pct, cfg.ringStyle == 0, dv.pct.toString(),
            dv.charging && cfg.showCharging,
            if (cfg.showIcons) dv.kind else null,
            "${dv.name} ${dv.pct}%" + if (dv.charging) ", charging" else "", cfg.showBars, size * 0.25f)
        // With no label the ring node is returned directly, without a wrapping column.
        if (labelTxt == null) return ring
        return Lin(true, LayoutMode.WW, listOf(ring, Gap(0f, 2f), Txt(labelTxt, finalLabelFs, k.pal.sub, LayoutMode.WW, Gravity.CENTER, tag = "name")), Gravity.CENTER_HORIZONTAL)
    }
}

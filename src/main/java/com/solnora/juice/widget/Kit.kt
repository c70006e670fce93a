/*
 * Draws widget artwork into alpha-only bitmaps and turns a tree of layout nodes into RemoteViews.
 * Every bitmap comes from mask, which picks a pixel scale from a size in dp, passes the drawing
 * lambda a Canvas and that scale, and adds the bytes to bitmapBytes. Icons, bars, the history
 * graph, rings and shadows all go through mask and come back as tinted Img layers or Stacks of
 * them. ring also records its layout choices in lastRing. build then walks the node tree
 * recursively, choosing layouts by orientation, size policy and wallpaper mode and applying
 * padding, colours, descriptions and click intents. The paint and rect fields are shared and
 * mutated by several methods, so each method sets the paint fields it needs before it measures or
 * draws.
 */
package com.solnora.juice.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.solnora.juice.R
import com.solnora.juice.core.DeviceSnapshot
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

class Kit(
    val ctx: Context,
    val pal: Pal,
    val cfg: WidgetConfig,
) {
    /**
     * Running total of bytes held by bitmaps made here: mask and shadowOf add to it, and ring
     * subtracts its temporary flat bitmap after recycling it.
     */
    var bitmapBytes = 0L
    /**
     * Layout choices of the most recent ring call, replaced on every call; null until ring has run
     * once.
     */
    var lastRing: RingInfo? = null

    val dens = ctx.resources.displayMetrics.density
    val dpi = ctx.resources.displayMetrics.densityDpi
    /**
     * Clamped to 0.5..3 so an extreme system font scale cannot collapse or blow up the sizes that
     * fit and ring derive from it.
     */
    val fontScale = ctx.resources.configuration.fontScale.coerceIn(0.5f, 3f)
    /**
     * User text scale, multiplied with fontScale in fit and ring.
     */
    val us = cfg.textScale

    private val pkg = ctx.packageName
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bold = Typeface.create(Typeface.DEFAULT, 500, false)
    /**
     * Cap in pixels on a mask's longest side. For example, a 200 dp square on a density-3 screen
     * would be 600 px, so its scale drops to 2 and it becomes 400 px.
     */
    private val maxPx = 400f
    private val regular = face(400)
    private val light = face(300)

    /**
     * Outer margin for a ring of diameter sp: 2% of the diameter, never below 1.25. For example,
     * 40 gives 1.25 and 100 gives 2.
     */
    fun edge(sp: Float) = max(1.25f, sp * 0.02f)

    /**
     * Arc stroke width: a tenth of the diameter, clamped to 2.5..18. For example, 40 gives 4, 100
     * gives 10 and 300 gives 18.
     */
    fun stroke(sp: Float) = (sp * 0.1f).coerceIn(2.5f, 18f)

    // The scale is capped so the longest side stays within maxPx pixels.
    fun mask(w: Float, h: Float, draw: (Canvas, Float) -> Unit): Bitmap {
        // Coercing to 1 avoids a division by zero for empty sizes. For example, 100×50 at density
        // 3 gives s = min(3, 4) = 3 and a 300×150 bitmap; 200×50 gives s = min(3, 2) = 2 and a
        // 400×100 bitmap.
        val longest = max(w, h).coerceAtLeast(1f)
        val s = min(dens, maxPx / longest)
        val bw = max(1, (w * s).roundToInt())
        val bh = max(1, (h * s).roundToInt())
        // ALPHA_8 keeps coverage only, so the colour drawn does not matter; the visible colour
        // comes from the tint of the Img holding the bitmap.
        val bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ALPHA_8)
        // Setting the density to 160×s keeps the bitmap's natural dp size at w×h even when the
        // scale was capped below the screen density.
        bmp.density = max(1, (160 * s).roundToInt())
        draw(Canvas(bmp), s)
        // Callers that drop or recycle a returned bitmap must subtract its byteCount themselves,
        // as ring does for its flat bitmap.
        bitmapBytes += bmp.byteCount
        return bmp
    }

    // Larger numbers use the light weight.
    fun numFace(dp: Float): Typeface = if (dp >= 18f) light else regular
    private fun face(weight: Int): Typeface = Typeface.create(Typeface.DEFAULT, weight, false)

    /**
     * Picks the typeface by the dp size but the text size by the px value; ring passes the same
     * number for both. It leaves the shared paint configured, so a measureText right after it uses
     * the same settings.
     */
    private fun digitBounds(glyphs: String, sizeDp: Float, px: Float, out: Rect) {
        paint.typeface = numFace(sizeDp); paint.textSize = px
        paint.getTextBounds(glyphs, 0, glyphs.length, out)
    }

    fun textW(s: String, sp: Float, bold: Boolean = false): Float {
        paint.typeface = if (bold) this.bold else Typeface.DEFAULT
        paint.textSize = sp
        // Widened by 12% as a margin over the measured advance.
        return paint.measureText(s) * 1.12f
    }

    /**
     * Line height is 1.18× the text size; fit divides its cap by the same factor so that the
     * resulting line stays within the cap.
     */
    fun lineH(sp: Float) = sp * 1.18f

    fun fit(s: String, asp: Float, area: Float, cap: Float = Float.MAX_VALUE,
            floor: Float = 7f, bold: Boolean = false, textScale: Boolean = true): Float {
        // For example, asp 14 with fontScale 1.2 and us 1 gives 16.8, and cap 18 limits that to
        // 18/1.18 ≈ 15.25. If the measured width is then 120 in an area of 100, one proportional
        // shrink gives ≈12.7, because measured width grows linearly with size. The floor of 7 wins
        // even if the text then overflows the area.
        var sp = min(if (textScale) asp * fontScale * us else asp, cap / 1.18f)
        val w = textW(s, sp, bold)
        if (w > area && w > 0f) sp *= area / w
        return if (sp < floor) floor else sp
    }

    fun icon(res: Int, sizeDp: Float): Bitmap = mask(sizeDp, sizeDp) { c, s ->
        val d = ContextCompat.getDrawable(ctx, res)!!.mutate()
        val px = (sizeDp * s).roundToInt()
        d.setBounds(0, 0, px, px)
        d.draw(c)
    }

    /**
     * Chooses the watch or phone icon from isWatch. It carries no description, so screen readers
     * skip it.
     */
    fun devIcon(dev: DeviceSnapshot, sizeDp: Float): Img =
        Img(icon(if (dev.isWatch) R.drawable.w_watch else R.drawable.w_phone, sizeDp), pal.text, null)

    fun bolt(h: Float): Img {
        // The width is 0.72 of the height, the same ratio ring uses for its inline bolt.
        val w = 0.72f * h
        return Img(mask(w, h) { c, s -> boltShape(c, 0f, 0f, w * s, h * s) }, pal.text, "Charging")
    }

    private fun boltShape(c: Canvas, x: Float, y: Float, w: Float, h: Float) {
        // Seven vertices, given as fractions of w and h and offset by x and y, joined into a
        // closed path. The corner effect rounds the corners by 6% of the height.
        val pts = floatArrayOf(0.58f, 0f, 0.94f, 0f, 0.66f, 0.4f, 0.98f, 0.4f, 0.3f, 1f, 0.42f, 0.57f, 0.04f, 0.57f)
        val path = Path()
        for (i in 0 until 7) {
            val px = pts[i * 2] * w + x
            val py = pts[i * 2 + 1] * h + y
            if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        path.close()
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            pathEffect = CornerPathEffect(h * 0.06f)
        }
        c.drawPath(path, fill)
    }

    /**
     * Draws a device silhouette of height h centred on cx, cy. The CLEAR paint punches transparent
     * holes, which show as empty after tinting. "watch" draws a narrow full-height rounded
     * rectangle plus a disc of radius 0.3h with its inner 62% cleared. Any other kind draws a
     * rounded rectangle, 0.78h wide for "tablet" and 0.58h otherwise, with a small cleared dot
     * near its top.
     */
    private fun glyph(c: Canvas, kind: String, cx: Float, cy: Float, h: Float) {
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        if (kind == "watch") {
            val r = 0.3f * h
            val halfW = 1.12f * r / 2
            val halfH = h / 2
            val corner = 0.22f * r
            c.drawRoundRect(RectF(cx - halfW, cy - halfH, halfW + cx, halfH + cy), corner, corner, fill)
            c.drawCircle(cx, cy, r, fill)
            c.drawCircle(cx, cy, r * 0.62f, clear)
            return
        }
        val w = (if (kind == "tablet") 0.78f else 0.58f) * h
        val corner = 0.2f * w
        val halfW = w / 2
        val halfH = h / 2
        val top = cy - halfH
        c.drawRoundRect(RectF(cx - halfW, top, halfW + cx, cy + halfH), corner, corner, fill)
        c.drawCircle(cx, h * 0.085f + top, max(0.6f, w * 0.055f), clear)
    }

    /**
     * Makes two equal-size layers: the track, at alpha 82 of 255, and the fill. The fill width is
     * pct of the width but never less than the height, so a small level still shows as a round
     * dot. For example, width 100, height 8 and pct 3 give a fill 8 wide. pct 0 draws no fill.
     */
    fun bar(wSp: Float, hSp: Float, pct: Int): Stack {
        fun draw(track: Boolean): Bitmap = mask(wSp, hSp) { c, s ->
            val fill = Paint(Paint.ANTI_ALIAS_FLAG)
            fill.color = Color.WHITE
            if (track) fill.alpha = 82
            val w = if (track) wSp * s else max(hSp * s, wSp * s * pct.coerceIn(0, 100) / 100f)
            if (track || pct > 0) {
                val h = hSp * s
                c.drawRoundRect(RectF(0f, 0f, w, h), h / 2, h / 2, fill)
            }
        }
        // Both layers take the pal.level tint; the Stack overlays them and carries the spoken
        // percentage.
        return Stack(
            listOf(
                Img(draw(true), pal.level),
                Img(draw(false), pal.level),
            ),
            "Battery $pct%",
        )
    }

    fun graph(d: Widgets.Data, w: Float, h: Float): Img? {
        // Returns null when there are fewer than two history points, when the area is under 40×24
        // dp, or when fewer than two points fall in the last 1440 minutes. History times are in
        // minutes, while now is in milliseconds.
        if (d.hist.size < 2 || w < 40f || h < 24f) return null
        val nowMin = d.now / 60_000L
        val from = nowMin - 1440
        val pts = d.hist.filter { it.m >= from }
        if (pts.size < 2) return null
        val bmp = mask(w, h) { c, s ->
            val gw = w * s
            val gh = h * s
            val lw = s * 2.2f
            // x maps the 24-hour window onto the width, inset by half the line width so round caps
            // are not clipped. y puts 100% at lw and 0% at gh − lw. For example, gh 100, lw 4 and
            // pct 50 give 92 × 0.5 + 4 = 50.
            fun x(m: Long) = lw / 2 + (gw - lw) * ((m - from).toFloat() / (nowMin - from))
            fun y(pct: Int) = (gh - 2 * lw) * (1f - pct / 100f) + lw
            val line = Path()
            val area = Path()
            // The fill path starts on the baseline under the first point, follows the line, then
            // drops to the baseline under the last point before closing.
            pts.forEachIndexed { i, p ->
                if (i == 0) {
                    line.moveTo(x(p.m), y(p.pct))
                    area.moveTo(x(p.m), gh)
                } else {
                    line.lineTo(x(p.m), y(p.pct))
                }
                area.lineTo(x(p.m), y(p.pct))
            }
            area.lineTo(x(pts.last().m), gh)
            area.close()
            c.drawPath(area, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = 0x38FFFFFF
            })
            val mid = Paint().apply {
                color = 0x22FFFFFF
                strokeWidth = 1f
            }
            // Faint guide at the 50% level, drawn between the fill and the line.
            c.drawLine(0f, y(50), gw, y(50), mid)
            c.drawPath(line, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = lw
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
                color = Color.WHITE
            })
        }
        return Img(bmp, pal.level, "Battery, last 24 hours")
    }

    /**
     * rd is the ring's diameter in dp. An open ring spans 230° from 155°, ending at 25°, which
     * leaves a gap centred on the bottom because Android angles run clockwise from three o'clock.
     * A closed ring starts at the top, at −90°. For example, an open ring at 40% sweeps 92°.
     */
    fun ring(
        rd: Float,
        pct: Int,
        open: Boolean,
        num: String?,
        charging: Boolean,
        device: String?,
        desc: String,
        arc: Boolean = true,
        numDp: Float = 0.25f * rd,
    ): Stack {
        val stroke = stroke(rd)
        val edge = edge(rd)
        val half = rd / 2
        val halfStroke = stroke / 2
        // Arc centre-line radius. For example, rd 100 gives stroke 10, edge 2 and radius 50 − 5 −
        // 2 = 43.
        val radius = half - halfStroke - edge
        val span = if (open) 230f else 360f
        val start = if (open) 155f else -90f
        val sweep = pct.coerceIn(0, 100) * span / 100f
        val rect = Rect()
        // The glyph needs a device and a diameter of at least 34. Gap mode also needs an open ring
        // with its arc drawn, a number, and a diameter of at least 40.
        var showGlyph = device != null && rd >= 34f
        var showBolt = charging
        val gapMode = open && arc && showGlyph && num != null && rd >= 40f
        var numSize = fontScale * numDp * us
        var numW = 0f
        var numH = 0f
        var numTop = 0f
        var glyphH = 0f
        var glyphCy = half
        var boltW = 0f
        var boltGap = 0f

        // Updates the shared number sizes for a given text size. The bolt scales with the digit
        // height: 0.72 of it wide, plus a gap of 0.2 of it. With no number, only the width and
        // height are zeroed.
        fun measureNum(size: Float) {
            if (num == null) {
                numW = 0f
                numH = 0f
                return
            }
            digitBounds(num, size, size, rect)
            numW = paint.measureText(num)
            numH = rect.height().toFloat()
            boltW = if (showBolt) numH * 0.72f else 0f
            boltGap = if (showBolt) numH * 0.2f else 0f
        }

        // A rectangle in dp inside this ring.
        fun Box(x0: Float, y0: Float, x1: Float, y1: Float) = RingBox(x0, y0, x1, y1, rd)

        fun box(left: Float, top: Float, right: Float, bottom: Float, margin: Float): RingBox {
            // Grows the box by the margin and clamps it to the ring. It falls back to the whole
            // ring when either side is under 1 dp, for example when left = rd and right = 0
            // because nothing is shown.
            val b = Box(max(0f, left - margin), max(0f, top - margin), min(rd, right + margin), min(rd, bottom + margin))
            return b.takeIf { it.x1 - it.x0 >= 1f && it.y1 - it.y0 >= 1f } ?: Box(0f, 0f, rd, rd)
        }

        // Callers draw in whole-ring coordinates, but only the box area is allocated; the
        // translate shifts the box origin to the bitmap's corner.
        fun cropMask(b: RingBox, draw: (Canvas, Float) -> Unit): Bitmap = mask(b.x1 - b.x0, b.y1 - b.y0) { c, s ->
            drawRingBox(b, draw, c, s)
        }

        if (gapMode) {
            // The number sits in the gap at the bottom of the open ring; shrink it until it fits.
            val angle = Math.toRadians(155.0)
            // Half the horizontal distance between the arc's two ends, and the height of those
            // ends raised by 0.15 of the stroke. For example, rd 100 gives halfGap ≈ 39, top ≈
            // 66.7, bottom ≈ 97.6 and maxW = (39 − 5 − 2.5) × 2 = 63.
            val halfGap = abs(cos(angle).toFloat() * radius)
            val top = sin(angle).toFloat() * radius + half - 0.15f * stroke
            val bottom = rd - 1.2f * edge
            val maxW = (halfGap - halfStroke - max(1.5f, 0.025f * rd)) * 2
            glyphH = 0.33f * rd
            glyphCy = half - rd * 0.03f
            // Shrinks by 5% per step and accepts the size once it reaches 6, even if the number
            // still does not fit. In this mode the glyph keeps a fixed 0.33 rd height above the
            // gap.
            while (true) {
                measureNum(numSize)
                if (numW + boltW + boltGap <= maxW && numH <= bottom - top || numSize <= 6f) {
                    numTop = (bottom - top - numH) / 2f + top
                    break
                }
                numSize *= 0.95f
            }
        } else {
            // Glyph above number, centred; shrink until the block fits inside the ring,
            // then drop the glyph, then the bolt.
            val room = if (arc) radius - halfStroke - max(2f, 0.045f * rd) else half - edge
            while (true) {
                measureNum(numSize)
                val gh = if (showGlyph) {
                    // The glyph matches the digit height but is at least 0.95 of the text size.
                    // With no number, the glyph alone is 1.15 × room tall, whose corners still
                    // land at about 0.72 × room.
                    if (num != null) max(numH, numSize * 0.95f) else 1.15f * room
                } else 0f
                glyphH = gh
                val gap = if (showGlyph && num != null) 0.22f * numSize else 0f
                val w = max(numW + boltW + boltGap, gh * 0.76f)
                val halfH = (glyphH + gap + numH) / 2
                // The block fits when the corners of its bounding box lie within the room circle.
                if (hypot(w / 2, halfH) <= room) {
                    val top = half - halfH
                    numTop = glyphH + top + gap
                    glyphCy = glyphH / 2 + top
                    break
                }
                // At 6.5 dp it first drops the glyph and restarts at full size, then drops the
                // bolt and restarts. When neither is left to drop, it places the block as it is,
                // even if it overflows.
                if (numSize <= 6.5f) {
                    if (showGlyph && num != null) {
                        showGlyph = false
                    } else {
                        if (!showBolt) {
                            val top = half - halfH
                            numTop = glyphH + top + gap
                            glyphCy = glyphH / 2 + top
                            break
                        }
                        showBolt = false
                    }
                    numSize = fontScale * numDp * us
                    continue
                }
                numSize *= 0.95f
            }
        }
        // The bolt flag is recorded only when there is a number to sit beside.
        lastRing = RingInfo(gapMode, numSize, showGlyph, showBolt && num != null)

        // The bolt and number are centred together, with the bolt on the left and the number after
        // it.
        val numLeft = half - (numW + boltW + boltGap) / 2
        val numX = numLeft + boltW + boltGap
        val layers = ArrayList<Img>()
        val glyphW = if (showGlyph) glyphH * 0.8f else 0f
        var left: Float
        var top: Float
        var right: Float
        var bottom: Float
        // Unions the glyph and number bounds. Without a glyph it starts from an inverted box (left
        // and top at rd, right and bottom at 0), so min and max take the number's bounds.
        if (showGlyph) {
            right = half + glyphW / 2
            left = half - glyphW / 2
            bottom = glyphH / 2 + glyphCy
            top = glyphCy - glyphH / 2
        } else {
            right = 0f
            bottom = 0f
            left = rd
            top = left
        }
        if (num != null) {
            left = min(left, numX)
            right = max(right, numW + numX)
            top = min(top, numTop)
            bottom = max(bottom, numTop + numH)
        }
        // The margin of at least 2 dp, or 3% of rd, keeps anti-aliased edges inside the crop.
        val contentBox = box(left, top, right, bottom, max(2f, rd * 0.03f))
        val content = cropMask(contentBox) { c, s ->
            if (showGlyph) glyph(c, device!!, half * s, glyphCy * s, glyphH * s)
            if (num != null) {
                paint.typeface = numFace(numSize)
                paint.textSize = numSize * s
                paint.color = Color.WHITE
                paint.textAlign = Paint.Align.LEFT
                paint.getTextBounds(num, 0, num.length, rect)
                // Subtracting rect.left and rect.top puts the ink's top-left corner at numX,
                // numTop rather than placing the baseline there.
                c.drawText(num, numX * s - rect.left, numTop * s - rect.top, paint)
            }
        }

        // The bolt height comes back from its width at the 0.72 ratio, and the bolt is centred
        // vertically on the digits.
        val boltH = boltW / 0.72f
        val boltTop = numH / 2 + numTop - boltH / 2
        val boltBox = Box(numLeft, boltTop, numLeft + boltW, boltTop + boltH)
        val boltBmp = if (showBolt && num != null && boltW > 0f) {
            mask(boltW, boltH) { c, s -> boltShape(c, 0f, 0f, boltW * s, boltH * s) }
        } else null

        // On wallpaper, the content and bolt are composited into a full-ring bitmap to make a
        // shadow. flat.width/rd is pixels per dp. The temporary bitmap is then recycled and taken
        // out of bitmapBytes. The shadow is added first, so it lies beneath every other layer.
        if (pal.onWall) {
            val flat = mask(rd, rd) { c, s ->
                c.drawBitmap(content, null,
                    RectF(contentBox.x0 * s, contentBox.y0 * s, contentBox.x1 * s, contentBox.y1 * s),
                    Paint(Paint.FILTER_BITMAP_FLAG))
                if (boltBmp != null) {
                    c.drawBitmap(boltBmp, null,
                        RectF(numLeft * s, boltTop * s, (numLeft + boltW) * s, (boltTop + boltH) * s),
                        Paint(Paint.FILTER_BITMAP_FLAG))
                }
            }
            layers.add(Img(shadowOf(flat, flat.width / rd), pal.shadow, key = "shadow"))
            bitmapBytes -= flat.byteCount
            flat.recycle()
        }

        if (arc) {
            val arcPaint = ScaleLambda(stroke)
            layers.add(Img(mask(rd, rd, KitDrawLambda(half, half, radius, arcPaint, span, start, sweep)), pal.level, key = "arc"))

            val level2 = pal.level2
            // The second colour is used only for open rings that have a filled sweep and a
            // pal.level2.
            if (sweep > 0f && level2 != null && open) {
                // Second colour fades out along the start of the arc.
                val fade = span * 0.55f
                val fadeFrac = fade / 360f
                // For example, a 230° span fades over 126.5° and blends at most 140.5° of the
                // sweep.
                val blendSweep = min(sweep, fade + 14f)
                var minX = rd
                var minY = minX
                var maxX = 0f
                var maxY = 0f
                // Samples 25 points along the blend arc to bound its crop box, then widens the box
                // by half the stroke plus the edge.
                for (k in 0 until 25) {
                    val a = Math.toRadians((k * blendSweep / 24f + start).toDouble())
                    val x = cos(a).toFloat() * radius + half
                    val y = sin(a).toFloat() * radius + half
                    minX = min(minX, x)
                    maxX = max(maxX, x)
                    minY = min(minY, y)
                    maxY = max(maxY, y)
                }
                val blendBox = box(minX, minY, maxX, maxY, halfStroke + edge)
                layers.add(Img(cropMask(blendBox, KitDrawLambda(arcPaint, half, half, radius, fadeFrac, start, blendSweep)),
                    level2, pad = blendBox.pad, key = "blend"))
            }
        }
        // Layer order, from bottom to top: shadow, arc, blend, bolt, content.
        if (boltBmp != null) {
            layers.add(Img(boltBmp, pal.text, pad = boltBox.pad, key = "bolt"))
        }
        if (showGlyph || num != null) {
            layers.add(Img(content, pal.text, pad = contentBox.pad, key = "content"))
        } else {
            bitmapBytes -= content.byteCount
            content.recycle()
        }
        return Stack(layers, desc)
    }

    // Half-size copy of the mask, box-blurred three times each way, shifted down by drop.
    fun shadowOf(
        src: Bitmap,
        scale: Float,
        blur: Float = 1.6f,
        alpha: Float = 0.42f,
        drop: Float = 0.6f,
    ): Bitmap {
        val fw = src.width
        val fh = src.height
        // Reads raw alpha bytes using the rowBytes stride; at treats pixels outside the source as
        // 0.
        val bb = ByteBuffer.allocate(src.rowBytes * fh)
        src.copyPixelsToBuffer(bb)
        val rb = src.rowBytes
        val px = bb.array()
        fun at(x: Int, y: Int): Float = if (x < fw && y < fh) (px[y * rb + x].toInt() and 0xff).toFloat() else 0f

        // Halves each dimension by averaging 2×2 blocks. Odd sizes round up, and the missing
        // pixels count as 0.
        val hw = max(1, (fw + 1) / 2)
        val hh = max(1, (fh + 1) / 2)
        var field = FloatArray(hw * hh) { i ->
            val hx = i % hw * 2
            val hy = i / hw * 2
            (at(hx, hy) + at(hx + 1, hy) + at(hx, hy + 1) + at(hx + 1, hy + 1)) / 4f
        }
        val halfScale = scale / 2f
        // Blur radius and drop are in half-resolution pixels. For example, scale 3 gives halfScale
        // 1.5, r = round(1.2) = 1 and dy = round(0.9) = 1.
        val r = max(1, (blur * halfScale / 2f).roundToInt())
        val dy = (halfScale * drop).roundToInt()

        // Sliding-window box blur along rows or columns. Out-of-range samples count as zero and
        // every sum is divided by 2r+1, so values fade toward the borders.
        fun pass(horiz: Boolean) {
            val next = FloatArray(hw * hh)
            val span = if (horiz) hw else hh
            val lines = if (horiz) hh else hw
            fun at2(line: Int, t: Int): Float {
                if (t < 0 || t >= span) return 0f
                return if (horiz) field[line * hw + t] else field[t * hw + line]
            }
            for (line in 0 until lines) {
                var sum = 0f
                for (k in -r..r) sum += at2(line, k)
                for (t in 0 until span) {
                    if (horiz) next[line * hw + t] = sum / (r * 2 + 1) else next[t * hw + line] = sum / (r * 2 + 1)
                    sum += at2(line, t + r + 1) - at2(line, t - r)
                }
            }
            field = next
        }
        // Three box passes in each direction approximate a Gaussian blur.
        repeat(3) { pass(horiz = true); pass(horiz = false) }

        val out = Bitmap.createBitmap(hw, hh, Bitmap.Config.ALPHA_8)
        // Scaling the density by hw/fw keeps the shadow at the source's dp size even though it has
        // half the pixels.
        out.density = max(1, (src.density.toFloat() * hw / fw).roundToInt())
        val orb = out.rowBytes
        val opx = ByteArray(orb * hh)
        for (y in 0 until hh) {
            for (x in 0 until hw) {
                // Shifts the shadow down by dy rows, leaving the top rows empty, and scales it by
                // alpha.
                val sy = y - dy
                val v = if (sy >= 0 && sy < hh) field[sy * hw + x] * alpha else 0f
                opx[y * orb + x] = v.roundToInt().coerceIn(0, 255).toByte()
            }
        }
        out.copyPixelsFromBuffer(ByteBuffer.wrap(opx))
        bitmapBytes += out.byteCount
        return out
    }

    fun px(dp: Float) = (dp * dens).roundToInt()

    /**
     * A zero pad is skipped, so the view keeps its layout's own padding.
     */
    private fun pad(v: RemoteViews, id: Int, p: Pad) {
        if (p != Pad.ZERO) v.setViewPadding(id, px(p.l), px(p.t), px(p.r), px(p.b))
    }

    /**
     * With dayNight, both colours go to setColorInt; otherwise one colour resolved by pal.now is set.
     */
    private fun textColor(v: RemoteViews, id: Int, c: SizePair) {
        if (pal.dayNight) {
            v.setColorInt(id, "setTextColor", c.l, c.d)
            return
        }
        v.setTextColor(id, pal.now(c))
    }

    /**
     * Tints an image either through setColorInt with both colours or through setColorFilter with the
     * colour from pal.now.
     */
    fun tint(rv: RemoteViews, id: Int, c: SizePair) {
        if (pal.dayNight) {
            rv.setColorInt(id, "setColorFilter", c.l, c.d)
            return
        }
        rv.setInt(id, "setColorFilter", pal.now(c))
    }

    private fun linLayout(vertical: Boolean, lp: LayoutMode): Int =
        if (vertical) {
            when (lp) {
                LayoutMode.WW -> R.layout.w_v_ww
                LayoutMode.MW -> R.layout.w_v_mw
                LayoutMode.MM -> R.layout.w_v_mm
                LayoutMode.WH -> R.layout.w_v_wh
                LayoutMode.WV -> R.layout.w_v_wv
            }
        } else {
            when (lp) {
                LayoutMode.WW -> R.layout.w_h_ww
                LayoutMode.MW -> R.layout.w_h_mw
                LayoutMode.MM -> R.layout.w_h_mm
                LayoutMode.WH -> R.layout.w_h_wh
                LayoutMode.WV -> R.layout.w_h_wv
            }
        }

    private fun txtLayout(lp: LayoutMode, shadowed: Boolean): Int =
        if (shadowed) {
            when (lp) {
                LayoutMode.WW -> R.layout.w_ts_ww
                LayoutMode.MW -> R.layout.w_ts_mw
                LayoutMode.MM -> R.layout.w_ts_mm
                LayoutMode.WH -> R.layout.w_ts_wh
                LayoutMode.WV -> R.layout.w_ts_wv
            }
        } else {
            when (lp) {
                LayoutMode.WW -> R.layout.w_t_ww
                LayoutMode.MW -> R.layout.w_t_mw
                LayoutMode.MM -> R.layout.w_t_mm
                LayoutMode.WH -> R.layout.w_t_wh
                LayoutMode.WV -> R.layout.w_t_wv
            }
        }

    fun build(n: Node, depth: Int): RemoteViews {
        // Throws once nesting passes 9 levels. Every layout used here has its root view at R.id.c,
        // and removeAllViews clears that container before children are added.
        if (depth > 9) throw IllegalStateException("widget view tree too deep")
        val c = R.id.c
        return when (n) {
            is Lin -> {
                val views = RemoteViews(pkg, linLayout(n.vertical, n.lp))
                views.setInt(c, "setGravity", n.gravity)
                pad(views, c, n.pad)
                n.click?.let { views.setOnClickPendingIntent(c, it) }
                n.desc?.let { views.setContentDescription(c, it) }
                views.removeAllViews(c)
                for (kid in n.kids) views.addView(c, build(kid, depth + 1))
                views
            }
            is Stack -> {
                val views = RemoteViews(pkg, R.layout.w_b_ww)
                pad(views, c, n.pad)
                n.desc?.let { views.setContentDescription(c, it) }
                views.removeAllViews(c)
                for (kid in n.kids) views.addView(c, build(kid, depth + 1))
                views
            }
            is Txt -> {
                val views = RemoteViews(pkg, txtLayout(n.lp, pal.onWall))
                val text: CharSequence = if (n.bold) {
                    SpannableString(n.text).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } else n.text
                views.setTextViewText(c, text)
                // The size is in dip, so the system font scale is not applied again; fit and ring
                // already apply fontScale.
                views.setTextViewTextSize(c, TypedValue.COMPLEX_UNIT_DIP, n.dp)
                textColor(views, c, n.color)
                views.setInt(c, "setGravity", n.gravity)
                pad(views, c, n.pad)
                views
            }
            is Img -> {
                val views = RemoteViews(pkg, R.layout.w_img)
                views.setImageViewBitmap(c, n.bmp)
                tint(views, c, n.tint)
                pad(views, c, n.pad)
                if (n.desc != null) views.setContentDescription(c, n.desc)
                n.click?.let { views.setOnClickPendingIntent(c, it) }
                views
            }
            // The remaining kind is Gap.
            else -> {
                n as Gap
                val views = RemoteViews(pkg, R.layout.w_b_ww)
                // An empty frame whose right and bottom padding give the gap its width and height.
                views.setViewPadding(c, 0, 0, px(n.w), px(n.h))
                views
            }
        }
    }

    companion object {
        /** Body of a cropped ring mask: moves the box origin to the bitmap's corner, then draws. */
        @JvmStatic
        fun drawRingBox(b: RingBox, draw: (Canvas, Float) -> Any?, c: Canvas, s: Float) {
            c.translate(-b.x0 * s, -b.y0 * s)
            draw(c, s)
        }

        /** The ring's arc paint: a round-capped white stroke [stroke] dp wide at scale [s]. */
        @JvmStatic
        fun ringStrokePaint(stroke: Float, s: Float): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = stroke * s
            strokeCap = Paint.Cap.ROUND
            color = Color.WHITE
        }

        /** Draws the ring's track and fill of [sweep] out of [span] degrees from [start]. */
        @JvmStatic
        fun ringArc(cx: Float, cy: Float, radius: Float, span: Float, start: Float, sweep: Float, s: Float,
                    c: Canvas, arcPaint: (Float) -> Paint) {
            // The track covers only the unfilled part, starting where the fill ends. The fill is
            // at least 0.5°, so any non-zero sweep shows a round-capped dot.
            if (sweep < span) {
                val track = oval(cx, radius, cy, s)
                val trackPaint = arcPaint(s)
                trackPaint.alpha = 82
                c.drawArc(track, start + sweep, span - sweep, false, trackPaint)
            }
            if (sweep > 0f) {
                c.drawArc(oval(cx, radius, cy, s), start, max(sweep, 0.5f), false, arcPaint(s))
            }
        }

        /** Draws the second colour over [blendSweep] degrees from [start], fading over [fadeFrac]. */
        @JvmStatic
        fun ringSweep(cx: Float, cy: Float, radius: Float, fadeFrac: Float, start: Float, blendSweep: Float, s: Float,
                      c: Canvas, arcPaint: (Float) -> Paint) {
            val blendPaint = arcPaint(s)
            val solid = 14f / 360f
            val sx = cx * s
            val sy = cy * s
            // The gradient is opaque white (−1) for its first 14° and then fades to
            // transparent over fadeFrac of the circle. Rotating it to start − 14 places
            // that opaque part just before the arc start, so the start cap is solid and
            // the fade runs from the start onward.
            val shader = SweepGradient(sx, sy, intArrayOf(-1, -1, 0x00FFFFFF, 0x00FFFFFF),
                floatArrayOf(0f, solid, solid + fadeFrac, 1f))
            val matrix = Matrix()
            matrix.setRotate(start - 14f, sx, sy)
            shader.setLocalMatrix(matrix)
            blendPaint.shader = shader
            c.drawArc(oval(cx, radius, cy, s), start, max(blendSweep, 0.5f), false, blendPaint)
        }

        // The argument order is cx, r, cy, not cx, cy, r.
        private fun oval(cx: Float, r: Float, cy: Float, s: Float) =
            RectF((cx - r) * s, (cy - r) * s, (cx + r) * s, (cy + r) * s)
    }

    /**
     * Choices made by the last ring call: gap mode, the final number size in dp, and whether the
     * glyph and bolt survived the shrinking.
     */
    class RingInfo(
        val gapMode: Boolean,
        val numberDp: Float,
        val glyph: Boolean,
        val bolt: Boolean,
    )
}

/**
 * A rectangle in dp inside a ring of diameter [rd]. pad turns it into insets from the ring's edges,
 * so a cropped layer sits in place inside an rd-square stack.
 */
class RingBox(val x0: Float, val y0: Float, val x1: Float, val y1: Float, val rd: Float) {
    val pad: Pad get() = Pad(x0, y0, rd - x1, rd - y1)
}

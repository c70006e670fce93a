/*
 * Draws a square battery badge as a bitmap: a dark disc, a faint track arc, a percentage arc, a
 * white device glyph in the middle and a bolt while charging. `draw` works out the shared geometry
 * (stroke, ring radius, centre, alpha) and hands positions and sizes to `glyph` and `bolt`. These
 * draw onto the same canvas with one white `ink` paint, so a stale item fades the glyph, the bolt
 * and the filled arc together.
 */
package com.solnora.juice.alerts

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.SweepGradient
import com.solnora.juice.core.PillText

object RingsIcon {
    // Ring colours and arc geometry; the track is the ring colour at 25% alpha.
    private const val GREEN = 0xFF12BA5E.toInt()
    private const val LIME = 0xFF7BCB45.toInt()
    private const val LOW = 0xFFFF8A3D.toInt()
    private const val DISC = 0xFF1C1E1A.toInt()
    private const val START = 155f
    private const val SWEEP = 230f

    fun draw(item: PillText.Item, size: Int = 192): Bitmap {
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        val s = size.toFloat()
        val cx = s / 2f
        c.drawCircle(cx, cx, cx, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DISC })

        // A charging item never counts as low: 10% while charging still draws green.
        val low = item.pct <= 15 && !item.charging
        val stroke = s * 0.115f
        // With the default size 192: stroke = 22.08 and r = 96 − 19.2 − 11.04 = 65.76, so the
        // stroke's outer edge sits 19.2 px (10% of size) inside the disc edge.
        val r = s * 0.5f - s * 0.10f - stroke / 2f
        val oval = RectF(cx - r, cx - r, cx + r, cx + r)
        // Only the filled arc, glyph and bolt use this alpha; the track keeps its fixed alpha
        // whether or not the item is stale.
        val alpha = if (item.stale) 120 else 255

        c.drawArc(oval, START, SWEEP, false, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND
            color = (if (low) LOW else GREEN) and 0x00FFFFFF or 0x40000000
        })
        // The fill is scaled to the 230° sweep, so 50% gives 115°. Below half a degree (0%) no arc
        // is drawn, and only the track shows.
        val filled = SWEEP * item.pct.coerceIn(0, 100) / 100f
        if (filled > 0.5f) c.drawArc(oval, START, filled, false, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND
            if (low) color = LOW else {
                // A sweep gradient starts at 0° (three o'clock), so it is rotated by START to
                // begin at the arc's start. Its stops are fractions of a full circle: lime turns
                // fully green about 0.35 × 360 = 126° into the arc.
                shader = SweepGradient(
                    cx, cx, intArrayOf(LIME, GREEN, GREEN), floatArrayOf(0f, 0.35f, 1f))
                    .apply { setLocalMatrix(Matrix().apply { setRotate(START, cx, cx) }) }
            }
            this.alpha = alpha
        })

        val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); this.alpha = alpha }
        glyph(c, item.kind, cx, cx - s * 0.03f, s * 0.30f, ink)
        if (item.charging) {
            val w = s * 0.20f * 0.72f
            // The bolt is 72% as wide as it is tall and centred horizontally. At size 192 it is
            // 27.6 × 38.4 px, with its top at 96 + 0.62 × 65.76 ≈ 136.8, below the glyph.
            bolt(c, cx - w / 2f, cx + r * 0.62f, w, s * 0.20f, ink)
        }
        return bmp
    }

    // Device silhouette (watch, tablet or phone) with a disc-coloured cut-out.
    private fun glyph(c: Canvas, kind: String, cx: Float, cy: Float, h: Float, p: Paint) {
        // SRC mode replaces the glyph's pixels instead of blending with them, so the cut-out is
        // solid disc colour even over a faded glyph.
        val cut = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC); color = DISC }
        when (kind) {
            "watch" -> {
                // For a watch, d is the face radius. The band is a thin rounded rectangle 1.12·d
                // wide and the full glyph height, the face covers it, and the 0.62·d cut leaves
                // only a rim.
                val d = h * 0.30f
                c.drawRoundRect(RectF(cx - d * 1.12f / 2f, cy - h / 2f, cx + d * 1.12f / 2f, cy + h / 2f), d * 0.22f, d * 0.22f, p)
                c.drawCircle(cx, cy, d, p)
                c.drawCircle(cx, cy, d * 0.62f, cut)
            }
            else -> {
                // Any kind other than "watch" or "tablet" draws as a phone. The small cut near the
                // top is kept at least 0.6 px in radius so it stays visible at tiny sizes.
                val w = h * (if (kind == "tablet") 0.78f else 0.58f)
                c.drawRoundRect(RectF(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f), w * 0.20f, w * 0.20f, p)
                c.drawCircle(cx, cy - h / 2f + h * 0.085f, maxOf(0.6f, w * 0.055f), cut)
            }
        }
    }

    private fun bolt(c: Canvas, x: Float, y: Float, w: Float, h: Float, p: Paint) {
        // There are seven (x, y) pairs in a unit box, scaled by w and h and offset by (x, y).
        val pts = floatArrayOf(0.58f, 0f, 0.94f, 0f, 0.66f, 0.40f, 0.98f, 0.40f,
            0.30f, 1f, 0.42f, 0.57f, 0.04f, 0.57f)
        val path = Path()
        for (i in 0 until 7) {
            val px = x + pts[i * 2] * w; val py = y + pts[i * 2 + 1] * h
            if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        path.close()
        // Copying `p` keeps the stale alpha. The corner effect rounds the bolt's points with a
        // radius of 6% of its height.
        val fill = Paint(p).apply { style = Paint.Style.FILL; pathEffect = CornerPathEffect(h * 0.06f) }
        c.drawPath(path, fill)
    }
}

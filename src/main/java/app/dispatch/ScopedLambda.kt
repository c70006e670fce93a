/*
 * Keeps five captured values and, by kind, treats arg0 as a draw scope, a session to fill in, a
 * chart tap position or a drag position. Kind 0 draws a vertical line at a mapped text offset when
 * the alpha from state is non-zero. It clamps the line's x inside the canvas width and snaps it to
 * the pixel grid. Kind 1 copies the captured values and fields of state.a onto the session. Kind 2
 * forwards to barsChartTap. Any other kind updates two trackers from the active swipe state and
 * returns whether one existed.
 */
package app.dispatch

import android.graphics.Paint
import com.solnora.juice.ui.barsChartTap
import r.f1_2

// One-argument lambda group; [kind] selects which body runs.
class ScopedLambda : Y4.c_2 {
    @JvmField val kind: Int
    @JvmField val factory: Any?
    @JvmField val state: Any?
    @JvmField val scope: Any?
    @JvmField val source: Any?
    @JvmField val callback: Any?

    constructor(
        factory: W0.v_2?,
        state: J.e_2?,
        scope: W0.k_2?,
        source: m_2?,
        callback: A_2?,
    ) {
        // The typed constructor fixes kind to 1, so its parameter types match the casts made in
        // that branch.
        this.kind = 1
        this.factory = factory
        this.state = state
        this.scope = scope
        this.source = source
        this.callback = callback
    }

    constructor(
        state: Any?,
        scope: Any?,
        factory: Any?,
        source: Any?,
        callback: Any?,
        kind: Int,
    ) {
        // Argument order here is state, scope, factory, unlike the kind-1 constructor, which takes
        // factory first.
        this.kind = kind
        this.state = state
        this.scope = scope
        this.factory = factory
        this.source = source
        this.callback = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any? =
        when (kind) {
            0 -> {
                val drawScope = arg0 as G0.L_2
                drawScope.a()
                val alpha = (state as J.o_2).c.h()
                // At zero alpha nothing is drawn, and the branch still returns J4.u_2.a.
                if (alpha != 0.0f) {
                    val textValue = factory as W0.v_2
                    R0.N_2.c
                    // The upper 32 bits of factory's b give the offset that scope maps before the
                    // layout result turns it into a rect. Without a layout result, the rect is all
                    // zeros.
                    val selectionStart = (textValue.b shr 32).toInt()
                    val transformedOffset = (scope as W0.p_2).b(selectionStart)
                    val layoutResult = (source as m0_2).d()
                    val cursorRect: m0.c_2 = if (layoutResult != null) {
                        layoutResult.a.c(transformedOffset)
                    } else {
                        m0.c_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // Width is floored and held at no less than 1; for example, 2.7 gives 2 and
                    // 0.4 gives 1.
                    var strokeWidth = Math.floor(drawScope.N(z0_2.a).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    var halfWidth = strokeWidth / 2
                    var cursorX = cursorRect.a + halfWidth
                    val canvasDrawScope = drawScope.a
                    // The canvas width is the float in the upper 32 bits of e(). x is first capped
                    // at width minus half the stroke, then raised to half the stroke, so the lower
                    // bound wins on a canvas narrower than the stroke. For example, canvas 100,
                    // stroke 2 and rect x 99.5 give 100.5, capped to 99.
                    val maxX = java.lang.Float.intBitsToFloat((canvasDrawScope.e() shr 32).toInt()) - halfWidth
                    if (cursorX > maxX) {
                        cursorX = maxX
                    }
                    if (!(cursorX < halfWidth)) {
                        halfWidth = cursorX
                    }
                    // Odd stroke widths are centred on a half pixel, even ones on a whole pixel.
                    val lineX: Float = if (strokeWidth.toInt() % 2 == 1) {
                        // With stroke 1, x 10.7 becomes 10.5; with stroke 2, it rounds to 11.
                        Math.floor(halfWidth.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(halfWidth.toDouble()).toFloat()
                    }
                    // Each point packs x into the high 32 bits and y into the low 32 bits as raw
                    // float bits. The mask stops a negative y's sign bits from overwriting x. The
                    // line runs from the rect's b to its d at the same x.
                    val start = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(cursorRect.b).toLong() and 0xffffffffL)
                    val end = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(cursorRect.d).toLong() and 0xffffffffL)
                    val brush = callback as n0.P_2
                    val canvas = canvasDrawScope.a.c
                    var paint = canvasDrawScope.d
                    // The paint is created once, given m(1), and cached on canvasDrawScope.d for
                    // later draws.
                    if (paint == null) {
                        paint = n0.w_2.h()
                        paint.m(1)
                        canvasDrawScope.d = paint
                    }
                    // The brush sets colour and shader for this alpha and size first. Each check
                    // after it changes one property only when it differs, so the cached paint
                    // always reaches canvas.g in the same configuration.
                    brush.a(alpha, canvasDrawScope.e(), paint)
                    if (paint.d != null) {
                        paint.f(null)
                    }
                    if (paint.b != 3) {
                        paint.d(3)
                    }
                    val androidPaint: Paint = paint.a
                    if (androidPaint.strokeWidth != strokeWidth) {
                        paint.l(strokeWidth)
                    }
                    if (androidPaint.strokeMiter != 4.0f) {
                        paint.a.strokeMiter = 4.0f
                    }
                    if (paint.a() != 0) {
                        paint.j(0)
                    }
                    if (paint.b() != 0) {
                        paint.k(0)
                    }
                    if (paint.e != null) {
                        paint.h(null)
                    }
                    if (!androidPaint.isFilterBitmap) {
                        paint.g(1)
                    }
                    canvas.g(start, end, paint)
                }
                J4.u_2.a
            }
            1 -> {
                val session = arg0 as J.A_2
                // manager may be null. In that case e, f and g on the session become null, while
                // h, i, c and d are still assigned.
                val manager = (state as J.e_2).a
                session.h = factory as W0.v_2
                session.i = scope as W0.k_2
                session.c = source as m_2
                session.d = callback as A_2
                session.e = manager?.z
                session.f = manager?.A
                session.g = if (manager != null) G0.l_2.h(manager, H0.o0_2.t) as H0.W0_2? else null
                J4.u_2.a
            }
            2 -> {
                val floatArg = arg0 as Float
                barsChartTap(
                    state as List<Nothing>,
                    scope as v0.a_2,
                    factory as Y4.c_2,
                    source as Q.b0_2,
                    callback as Q.b0_2,
                    floatArg,
                )
            }
            else -> {
                val floatArg = arg0 as Float
                val scopedPointerInputChange = state as r.r0_2
                // When r.r0_2.g returns null for g, no tracker or shared value is touched and
                // false is returned.
                val activeSwipeState = r.r0_2.g(scopedPointerInputChange.g)
                if (activeSwipeState != null) {
                    val boundsTracker = scopedPointerInputChange.e
                    val bounds2 = activeSwipeState.a
                    val boundsTracker2 = boundsTracker.a as B0.e_2
                    val bounds3 = activeSwipeState.b
                    // The high and low 32 bits of a are split into two floats, and each is fed
                    // with b to its own B0.e_2 tracker.
                    boundsTracker2.a(java.lang.Float.intBitsToFloat((bounds2 shr 32).toInt()), bounds3)
                    (boundsTracker.b as B0.e_2).a(java.lang.Float.intBitsToFloat((bounds2 and 0xffffffffL).toInt()), bounds3)
                    val itemEntry = scope as kotlin.jvm.internal.w_2
                    // itemEntry.a is replaced with the value l0_2.a returns for this state, and
                    // the next step reads that new value.
                    val inventoryEntry = (itemEntry.a as r.l0_2).a(activeSwipeState)
                    itemEntry.a = inventoryEntry
                    val scrollLogic = source as f1_2
                    // The value goes through e then i and is stored in factory's a. callback's a
                    // becomes the negation of r.s0_2.a applied to the difference from arg0.
                    val cumulativeClicks = scrollLogic.i(scrollLogic.e(inventoryEntry.a))
                    (factory as kotlin.jvm.internal.t_2).a = cumulativeClicks
                    (callback as kotlin.jvm.internal.s_2).a = !r.s0_2.a(cumulativeClicks - floatArg)
                }
                activeSwipeState != null
            }
        }
}

/*
 * Holds the arguments for one of two drawing paths and runs that path when invoked with a scope
 * argument. The constructor used fixes kind, and kind decides how invoke reads the shared Object
 * fields data and style. Kind 0 passes a List, a MutableState and the scalar fields to
 * DetailScreensKt.valueChartCanvas. Kind 1 handles an n0.P_2 itself and picks one of three calls
 * from the compact flag and the high 32 bits of tint.
 */
package com.solnora.juice.ui;

import G0.L_2;

import J4.u_2;

import P2.j_2;

import app.ui.window.m_2;

import java.util.List;

public final class DetailCanvasDrawer implements kotlin.jvm.functions.Function1 {
    /**
     * Set only by the constructors, to 0 or 1, so the casts in invoke always match the types
     * stored in data and style.
     */
    public final int kind;
    public final float threshold;
    public final float offset;
    public final Object data;
    public final boolean compact;
    public final long tint;
    public final long fillColor;
    public final long strokeColor;
    public final Object style;

    /**
     * Kind 0 constructor: data holds the List and style the MutableState, and both go unchanged to
     * valueChartCanvas.
     */
    public DetailCanvasDrawer(float threshold, float offset, List data, boolean compact, long tint, long fillColor, long strokeColor, androidx.compose.runtime.MutableState style) {
        this.kind = 0;
        this.threshold = threshold;
        this.offset = offset;
        this.data = data;
        this.compact = compact;
        this.tint = tint;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.style = style;
    }

    /**
     * Kind 1 constructor: data holds the path and style the p0.h_2 value. Here threshold and
     * offset come after tint, while the kind 0 constructor takes them first.
     */
    public DetailCanvasDrawer(boolean compact, n0.P_2 path, long tint, float threshold, float offset, long fillColor, long strokeColor, p0.h_2 style) {
        this.kind = 1;
        this.compact = compact;
        this.data = path;
        this.tint = tint;
        this.threshold = threshold;
        this.offset = offset;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.style = style;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                {
                    androidx.compose.ui.graphics.drawscope.DrawScope scope = (androidx.compose.ui.graphics.drawscope.DrawScope) arg;
                    long fill = this.fillColor;
                    long stroke = this.strokeColor;
                    return DetailScreensKt.valueChartCanvas(this.threshold, this.offset, (List) this.data, this.compact, this.tint, fill, stroke, (androidx.compose.runtime.MutableState) this.style, scope);
                }
            default:
                {
                    L_2 drawScope = (L_2) arg;
                    drawScope.a();
                    boolean isCompact = this.compact;
                    n0.P_2 path = (n0.P_2) this.data;
                    long size = this.tint;
                    // When compact, threshold, offset and both colors are ignored, and tint is
                    // passed unchanged after the two zero longs.
                    if (isCompact) {
                        androidx.compose.ui.graphics.drawscope.DrawScope.D(drawScope, path, 0L, 0L, size, 0.0f, null, null, 0, 246);
                    } else {
                        // The high 32 bits of tint, read as float bits, give the value compared
                        // with threshold. A NaN fails the test and takes the last branch.
                        float width = Float.intBitsToFloat((int) (size >> 32));
                        float limit = this.threshold;
                        if (width < limit) {
                            p0.b_2 context = drawScope.a;
                            float contextWidth = Float.intBitsToFloat((int) (context.e() >> 32));
                            float inset = this.offset;
                            float right = contextWidth - inset;
                            // Right and bottom come from the high and low halves of context.e(),
                            // each reduced by offset. For example, halves of 100.0 and 50.0 with
                            // offset 2.0 give the edges 2.0, 2.0, 98.0 and 48.0.
                            float bottom = Float.intBitsToFloat((int) (context.e() & 4294967295L)) - inset;
                            A2.b_2 transform = context.b;
                            // saved is read before the try, so the finally block can hand it to
                            // m_2.x even if the calls inside throw.
                            long saved = transform.I();
                            transform.x().e();
                            try {
                                ((A2.b_2) ((j_2) transform.b).b).x().s(inset, inset, right, bottom, 0);
                                androidx.compose.ui.graphics.drawscope.DrawScope.D(drawScope, path, 0L, 0L, size, 0.0f, null, null, 0, 246);
                            } finally {
                                m_2.x(transform, saved);
                            }
                        } else {
                            // Reached when the high-half float is at least threshold. threshold
                            // and tint go to o.y_2.o, and its result takes tint's slot in the only
                            // call that passes fillColor, strokeColor and the style field.
                            long scaled = o.y_2.o(limit, size);
                            p0.h_2 strokeStyle = (p0.h_2) this.style;
                            androidx.compose.ui.graphics.drawscope.DrawScope.D(drawScope, path, this.fillColor, this.strokeColor, scaled, 0.0f, strokeStyle, null, 0, 208);
                        }
                    }
                    return u_2.a;
                }
        }
    }
}

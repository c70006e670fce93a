package com.solnora.juice.ui;

import G0.L_2;

import J4.u_2;

import java.util.List;

/**
 * Kind 0 draws a chart from a List, and any other kind draws data through androidx.compose.ui.graphics.drawscope.DrawScope.m0. The field
 * types must match the chosen kind or the casts throw.
 */
public final class ChartLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object data;
    public final long startTime;
    public final long endTime;
    public final Object extra;

    public ChartLambda(Object data, long startTime, long endTime, Object extra, int kind) {
        this.kind = kind;
        this.data = data;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                return ChartsKt.drawChart((List) data, startTime, endTime, (androidx.compose.runtime.MutableState) extra, (androidx.compose.ui.graphics.drawscope.DrawScope) p);
            default:
                L_2 drawWithCache = (L_2) p;
                drawWithCache.a();
                androidx.compose.ui.graphics.drawscope.DrawScope.m0(drawWithCache, (n0.P_2) data, startTime, endTime, 0f, (p0.e_2) extra, null, 0, 104);
                return u_2.a;
        }
    }
}

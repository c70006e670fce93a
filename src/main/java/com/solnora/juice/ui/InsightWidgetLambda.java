package com.solnora.juice.ui;

import Q.j_2;

import com.solnora.juice.widget.WKind;
import com.solnora.juice.widget.WidgetConfig;
import com.solnora.juice.widget.WidgetConfigActivityKt;

import g0.o_2;

/**
 * Kind 0 expects first to be a String and second an o_2. Any other kind expects a WKind and a
 * WidgetConfig. A mismatch throws ClassCastException at invoke, not at construction.
 */
public final class InsightWidgetLambda implements Y4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final long startTime;
    public final int index;
    public final int count;

    public InsightWidgetLambda(Object first, Object second, long startTime, int index, int count, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.startTime = startTime;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        switch (kind) {
            case 0:
                return InsightScreensKt.bodyText((String) first, (o_2) second, startTime, index, count, (j_2) p, (int) p2);
            default:
                return WidgetConfigActivityKt.callWidgetPreview((WKind) first, (WidgetConfig) second, startTime, index, count, (j_2) p, (int) p2);
        }
    }
}

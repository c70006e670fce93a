package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.solnora.juice.widget.WKind;
import com.solnora.juice.widget.WidgetConfig;
import com.solnora.juice.widget.WidgetConfigActivityKt;

import kotlin.jvm.functions.Function2;

/**
 * Kind 0 expects first to be a String and second a Modifier. Any other kind expects a WKind and a
 * WidgetConfig. A mismatch throws ClassCastException at invoke, not at construction.
 */
public final class InsightWidgetLambda implements Function2 {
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
                return InsightScreensKt.bodyText((String) first, (Modifier) second, startTime, index, count, (Composer) p, (int) p2);
            default:
                return WidgetConfigActivityKt.callWidgetPreview((WKind) first, (WidgetConfig) second, startTime, index, count, (Composer) p, 0);
        }
    }
}

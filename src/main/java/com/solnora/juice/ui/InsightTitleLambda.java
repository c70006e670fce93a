/*
 * Pairs a Function1 callback with a title string in a no-argument action, where kind 0 calls
 * changeTextAction and every other kind calls heatCallback, each with the same two values.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InsightTitleLambda implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final String title;

    public InsightTitleLambda(Function1 callback, String title, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return InsightScreensKt.changeTextAction(callback, title);
            default:
                return InsightScreensKt.heatCallback(callback, title);
        }
    }
}

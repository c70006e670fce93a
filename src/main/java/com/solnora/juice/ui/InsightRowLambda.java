/*
 * Wraps a callback and a RunAppRow into a no-argument action, and the kind picks which of six
 * InsightScreensKt handlers receives the pair: kinds 0 to 3 go to run-app handlers and the rest to
 * background-app handlers.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InsightRowLambda implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final RunAppRow row;

    public InsightRowLambda(Function1 callback, RunAppRow row, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.row = row;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return InsightScreensKt.runAppTap(callback, row);
            case 1:
                return InsightScreensKt.runAppSelect(callback, row);
            case 2:
                return InsightScreensKt.runAppRowAction(callback, row);
            case 3:
                return InsightScreensKt.runAppRowItem(callback, row);
            case 4:
                return InsightScreensKt.backgroundAppTap(callback, row);
            // Any kind outside 0 to 4, negatives included, reaches backgroundAppRow.
            default:
                return InsightScreensKt.backgroundAppRow(callback, row);
        }
    }
}

/*
 * Binds a RunRow, a Modifier and two indexes, and when invoked with a Composer and an int renders
 * that row's apps line through runAppsLine for kind 0 or runAppsLineRow for any other kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

public final class RunRowLambda implements Function2 {
    public final int kind;
    public final RunRow row;
    public final Modifier modifier;
    public final int startIndex;
    public final int endIndex;

    public RunRowLambda(RunRow row, Modifier modifier, int startIndex, int endIndex, int kind) {
        this.kind = kind;
        this.row = row;
        this.modifier = modifier;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        // Both branches forward the unboxed int as received, and the casts throw if the arguments
        // are not a Composer and an Integer.
        switch (kind) {
            case 0:
                return InsightScreensKt.runAppsLine(row, modifier, startIndex, endIndex, (Composer) p, (int) p2);
            default:
                return InsightScreensKt.runAppsLineRow(row, modifier, startIndex, endIndex, (Composer) p, (int) p2);
        }
    }
}

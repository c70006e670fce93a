/*
 * Binds a row callback and a run row so that a call with no arguments triggers either the row
 * action or the row tap handler, chosen by the int given at construction.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RunRowThunk implements Function0 {
    public final int kind;
    public final Function1 onRow;
    public final RunRow row;

    public RunRowThunk(Function1 onRow, RunRow runRow, int i) {
        // The value 0 selects the row action, and any other value selects the tap handler.
        this.kind = i;
        this.onRow = onRow;
        this.row = runRow;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                RunRow runRow = this.row;
                return InsightScreensKt.HistoryInsightsRowAction(this.onRow, runRow);
            default:
                RunRow runRow2 = this.row;
                return InsightScreensKt.runRowTap(this.onRow, runRow2);
        }
    }
}

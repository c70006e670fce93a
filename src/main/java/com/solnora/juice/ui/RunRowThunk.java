package com.solnora.juice.ui;

/**
 * Kind 0 runs the insights row action and every other kind runs the tap handler, both with the
 * same callback and row.
 */
public final class RunRowThunk implements Y4.a_2 {
    public final int kind;
    public final Y4.c_2 onRow;
    public final RunRow row;

    public RunRowThunk(Y4.c_2 onRow, RunRow runRow, int i) {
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

/*
 * Wraps one RunRow and a mode so a single two-argument function object can render that row through
 * one of four InsightScreensKt functions. It forwards the composer and the unboxed flag value
 * unchanged. Modes 0, 1 and 2 pick fixed targets; any other value goes to runRowItem.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class InsightRowLambda2 implements Function2 {
    public final int mode;
    public final RunRow row;

    public InsightRowLambda2(RunRow runRow, int mode) {
        this.mode = mode;
        this.row = runRow;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        // A null flag value throws NullPointerException here.
        int intValue = ((Integer) changedArg).intValue();
        RunRow runRow = this.row;
        switch (mode) {
            case 0:
                return InsightScreensKt.historyRunRow(runRow, composer, intValue);
            case 1:
                return InsightScreensKt.historyInsightsRowEntry(runRow, composer, intValue);
            case 2:
                return InsightScreensKt.runsScreenEntry(runRow, composer, intValue);
            default:
                return InsightScreensKt.runRowItem(runRow, composer, intValue);
        }
    }
}

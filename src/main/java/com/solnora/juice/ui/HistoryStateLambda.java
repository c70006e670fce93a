/*
 * A column-scoped composable body that draws one card of the history screen from the captured
 * HistoryState.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.ColumnScope;

public final class HistoryStateLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final HistoryState state;

    public HistoryStateLambda(HistoryState historyState, int kind) {
        this.kind = kind;
        this.state = historyState;
    }

    @Override
    public final Object invoke(Object target, Object arg1, Object arg2) {
        ColumnScope columnScope = (ColumnScope)target;
        Composer c = (Composer)arg1;
        int n = (Integer)arg2;
        // Kind 0 leaves the switch and draws the chart card; any other kind draws the top app
        // card. All three arguments are cast first, and both calls pass 0 rather than the caller's
        // int.
        switch (this.kind) {
            default: {
                return HistoryScreensKt.topAppCard(this.state, columnScope, c, 0);
            }
            case 0: 
        }
        return HistoryScreensKt.chartCard(this.state, columnScope, c, 0);
    }
}

package com.solnora.juice.ui;

import Q.j_2;

import u.u_2;

public final class HistoryStateLambda implements Y4.f_2 {
    public final int kind;
    public final HistoryState state;

    public HistoryStateLambda(HistoryState historyState, int kind) {
        this.kind = kind;
        this.state = historyState;
    }

    @Override
    public final Object c(Object target, Object arg1, Object arg2) {
        u_2 columnScope = (u_2)target;
        j_2 c = (j_2)arg1;
        int n = (Integer)arg2;
        // Kind 0 draws the chart card after the switch. Any other kind, negative included, draws
        // the top app card from the same state.
        switch (this.kind) {
            default: {
                return HistoryScreensKt.topAppCard(this.state, columnScope, c, n);
            }
            case 0: 
        }
        return HistoryScreensKt.chartCard(this.state, columnScope, c, n);
    }
}

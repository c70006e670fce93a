package com.solnora.juice.ui;

import Q.j_2;

import java.util.List;

import u.u_2;

public final class ChartsInsightLambda implements Y4.f_2 {
    public final int kind;
    public final List items;

    public ChartsInsightLambda(int kind, List list) {
        this.kind = kind;
        this.items = list;
    }

    @Override
    public final Object c(Object target, Object arg1, Object arg2) {
        // The first argument's type depends on kind. Kind 0 casts it for the charts row block and
        // other kinds for the insight column, so each branch does its own casts.
        switch (this.kind) {
            default: {
                u_2 scope = (u_2)target;
                j_2 c = (j_2)arg1;
                int n = (Integer)arg2;
                return InsightScreensKt.insightItemsColumn(this.items, scope, c, n);
            }
            case 0: 
        }
        u.K_2 rs = (u.K_2)target;
        j_2 c_2 = (j_2)arg1;
        int n_2 = (Integer)arg2;
        return ChartsKt.chartsRowBlock(this.items, rs, c_2, n_2);
    }
}

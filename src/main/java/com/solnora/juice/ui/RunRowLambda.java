package com.solnora.juice.ui;

import Q.j_2;

import g0.o_2;

/**
 * Kind 0 lays out runAppsLine and any other kind runAppsLineRow. Both get the same row, modifier
 * and index pair.
 */
public final class RunRowLambda implements Y4.e_2 {
    public final int kind;
    public final RunRow row;
    public final o_2 modifier;
    public final int startIndex;
    public final int endIndex;

    public RunRowLambda(RunRow row, o_2 modifier, int startIndex, int endIndex, int kind) {
        this.kind = kind;
        this.row = row;
        this.modifier = modifier;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        switch (kind) {
            case 0:
                return InsightScreensKt.runAppsLine(row, modifier, startIndex, endIndex, (j_2) p, (int) p2);
            default:
                return InsightScreensKt.runAppsLineRow(row, modifier, startIndex, endIndex, (j_2) p, (int) p2);
        }
    }
}

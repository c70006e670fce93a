package com.solnora.juice.ui;

import Q.j_2;

import u.u_2;

/**
 * Kind 0 renders the header, 1 the week report, and any other value the footer. All three share
 * one ReportsState.
 */
public final class ReportsStateLambda implements Y4.f_2 {
    public final int kind;
    public final ReportsState state;

    public ReportsStateLambda(ReportsState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object c(Object p, Object p2, Object p3) {
        final u_2 composerHolder = (u_2) p;
        final j_2 composer = (j_2) p2;
        final int n = (int) p3;
        switch (kind) {
            case 0:
                return InsightScreensKt.reportsHeader(state, composerHolder, composer, n);
            case 1:
                return InsightScreensKt.weekReportContent(state, composerHolder, composer, n);
            default:
                return InsightScreensKt.reportsFooter(state, composerHolder, composer, n);
        }
    }
}

package com.solnora.juice.ui;

import Q.j_2;

import u.u_2;

/**
 * p must be a u.u_2, p2 the composer and p3 an int. Kind 0 renders the detail sections and any
 * other kind the footer.
 */
public final class InsightDetailLambda implements Y4.f_2 {
    public final int kind;
    public final RunDetailState state;
    public final Y4.c_2 first;
    public final Y4.c_2 second;

    public InsightDetailLambda(RunDetailState state, Y4.c_2 first, Y4.c_2 second, int kind) {
        this.kind = kind;
        this.state = state;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object c(Object p, Object p2, Object p3) {
        switch (kind) {
            case 0:
                return InsightScreensKt.runDetailSections(state, first, second, (u_2) p, (j_2) p2, (int) p3);
            default:
                return InsightScreensKt.runDetailFooter(state, first, second, (u_2) p, (j_2) p2, (int) p3);
        }
    }
}

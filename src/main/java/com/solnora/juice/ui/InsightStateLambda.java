package com.solnora.juice.ui;

import Q.j_2;

/**
 * Kind 0 yields the filled exact button and every other kind the tonal one. Both use one
 * ExactState and the content scope passed in.
 */
public final class InsightStateLambda implements Y4.f_2 {
    public final int kind;
    public final ExactState state;

    public InsightStateLambda(ExactState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object c(Object p, Object p2, Object p3) {
        final u.l0_2 contentScope = (u.l0_2) p;
        final j_2 composer = (j_2) p2;
        final int n = (int) p3;
        switch (kind) {
            case 0:
                return InsightScreensKt.exactFilledButton(state, contentScope, composer, n);
            default:
                return InsightScreensKt.exactTonalButton(state, contentScope, composer, n);
        }
    }
}

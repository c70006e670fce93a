package com.solnora.juice.ui;

import Q.j_2;

import u.u_2;

/**
 * Kind 0 renders HealthExtrasContent and every other kind the header. The u_2 argument is passed
 * through unchanged.
 */
public final class HealthExtrasLambda implements Y4.f_2 {
    public final int kind;
    public final HealthExtras extras;

    public HealthExtrasLambda(HealthExtras extras, int kind) {
        this.kind = kind;
        this.extras = extras;
    }

    @Override
    public final Object c(Object p, Object p2, Object p3) {
        final u_2 composerHolder = (u_2) p;
        final j_2 composer = (j_2) p2;
        final int n = (int) p3;
        switch (kind) {
            case 0:
                return InsightScreensKt.HealthExtrasContent(extras, composerHolder, composer, n);
            default:
                return InsightScreensKt.healthExtrasHeader(extras, composerHolder, composer, n);
        }
    }
}

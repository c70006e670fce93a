package com.solnora.juice.ui;

import Q.j_2;

import g0.o_2;

/**
 * One class serves four renderers. Each constructor decides which slot holds which type, and
 * invoke casts by kind, so a mismatched slot throws ClassCastException.
 */
public final class MultiLambda implements Y4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int startIndex;
    public final int endIndex;

    /**
     * Always kind 1 (chip). Here second is the label, third the t0.f_2, fourth the tone and first
     * the modifier.
     */
    public MultiLambda(String second, t0.f_2 third, ChipTone fourth, o_2 first, int startIndex, int endIndex) {
        this.kind = 1;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Only for kinds 2 and 3. For kind 2, fourth must be a Y4.c_2, and for kind 3 it must be a
     * String.
     */
    public MultiLambda(Object first, Y4.a_2 third, Y4.c_2 second, Object fourth, int startIndex, int endIndex, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public MultiLambda(o_2 first, u.d0_2 second, Y4.a_2 third, Y4.f_2 fourth, int startIndex, int endIndex) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        switch (kind) {
            case 0:
                return ComponentsKt.invokeJCard((o_2) first, (u.d0_2) second, (Y4.a_2) third, (Y4.f_2) fourth, startIndex, endIndex, (j_2) p, (int) p2);
            case 1:
                return ComponentsKt.invokeChip((String) second, (t0.f_2) third, (ChipTone) fourth, (o_2) first, startIndex, endIndex, (j_2) p, (int) p2);
            case 2:
                return DetailScreensKt.detailScreenWrapper((DetailState) first, (Y4.a_2) third, (Y4.c_2) second, (Y4.c_2) fourth, startIndex, endIndex, (j_2) p, (int) p2);
            default:
                return InsightScreensKt.runsScreenBody((RunsState) first, (Y4.a_2) third, (Y4.c_2) second, (String) fourth, startIndex, endIndex, (j_2) p, (int) p2);
        }
    }
}

package com.solnora.juice.ui;

import java.util.List;

/**
 * Has a single behaviour: each call forwards the captured values to the chart tap handler, with
 * the Float argument last.
 */
public final class BrushLambda implements Y4.c_2 {
    public final long base;
    public final long first;
    public final List restricted;
    public final Q.b0_2 second;
    public final Q.b0_2 state$delegate;
    public final v0.a_2 twelve;

    /**
     * The list comes first here but is passed on after the two longs.
     */
    public BrushLambda(List list, long j, long j2, v0.a_2 colorSpec, Q.b0_2 mutableState, Q.b0_2 mutableState2) {
        this.base = j;
        this.first = j2;
        this.restricted = list;
        this.twelve = colorSpec;
        this.state$delegate = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Float; unboxing null throws NullPointerException.
        float p0 = ((Float) obj).floatValue();
        long j = this.base;
        long j2 = this.first;
        List restricted = this.restricted;
        v0.a_2 colorSpec = this.twelve;
        Q.b0_2 state = this.state$delegate;
        Q.b0_2 state2 = this.second;
        return DetailScreensKt.valueChartTap(j, j2, restricted, colorSpec, state, state2, p0);
    }
}

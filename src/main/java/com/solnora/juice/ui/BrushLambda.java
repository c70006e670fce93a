/*
 * Captures two longs, a list, haptic feedback and two mutable states, and on each call passes them
 * with the float argument to the value chart tap handler.
 */
package com.solnora.juice.ui;

import java.util.List;

public final class BrushLambda implements kotlin.jvm.functions.Function1 {
    public final long base;
    public final long first;
    public final List restricted;
    public final androidx.compose.runtime.MutableState second;
    public final androidx.compose.runtime.MutableState state$delegate;
    public final androidx.compose.ui.hapticfeedback.HapticFeedback twelve;

    /**
     * The list comes first here but third in the valueChartTap call, and the longs go first there,
     * so keep that mapping straight when adding parameters.
     */
    public BrushLambda(List list, long j, long j2, androidx.compose.ui.hapticfeedback.HapticFeedback colorSpec, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        this.base = j;
        this.first = j2;
        this.restricted = list;
        this.twelve = colorSpec;
        this.state$delegate = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Float, since a null or a value of another type fails the cast or
        // the unboxing before the handler runs.
        float p0 = ((Float) obj).floatValue();
        long j = this.base;
        long j2 = this.first;
        List restricted = this.restricted;
        androidx.compose.ui.hapticfeedback.HapticFeedback colorSpec = this.twelve;
        androidx.compose.runtime.MutableState state = this.state$delegate;
        androidx.compose.runtime.MutableState state2 = this.second;
        return DetailScreensKt.valueChartTap(j, j2, restricted, colorSpec, state, state2, p0);
    }
}

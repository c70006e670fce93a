/*
 * Captures a value and a long and, given one more argument at call time, forwards all three to
 * either MainActivity.onTimeSelected or ChartsKt.drawSamples.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function1;

import com.solnora.juice.ui.ChartsKt;

import java.util.List;

import androidx.compose.ui.graphics.drawscope.DrawScope;

public final class LongArgDispatch implements Function1 {
    public final int kind;
    public final long time;
    public final Object value;

    public LongArgDispatch(Object obj, long j, int i) {
        this.kind = i;
        this.value = obj;
        this.time = j;
    }

    /**
     * The argument's type depends on kind. Kind 0 casts it to Long and the stored value to
     * MainActivity, while other kinds cast it to DrawScope and the value to List, so a mismatched
     * kind throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.value;
                long j = this.time;
                return MainActivity.onTimeSelected(mainActivity, j, ((Long) obj).longValue());
            default:
                List list = (List) this.value;
                long j2 = this.time;
                return ChartsKt.drawSamples(list, j2, (DrawScope) obj);
        }
    }
}

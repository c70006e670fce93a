/*
 * Captures a start value, an end value, a start time and an end time; when given a ChartPoint it
 * hands all five to ChartsKt.chartPointAt and returns that result unchanged.
 */
package com.solnora.juice.ui;

public final class ChartPointLambda implements kotlin.jvm.functions.Function1 {
    public final float startValue;
    public final long startTime;
    public final long endTime;
    public final float endValue;

    /**
     * The second float becomes endValue even though it comes before the two times, so callers pass
     * start value, end value, start time, end time.
     */
    public ChartPointLambda(float f, float f2, long startTime, long endTime) {
        this.startValue = f;
        this.startTime = startTime;
        this.endTime = endTime;
        this.endValue = f2;
    }

    @Override
    public final Object invoke(Object target) {
        ChartPoint point = (ChartPoint)target;
        long l = this.startTime;
        long l2 = this.endTime;
        return ChartsKt.chartPointAt(this.startValue, l, l2, this.endValue, point);
    }
}

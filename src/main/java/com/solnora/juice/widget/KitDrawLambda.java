package com.solnora.juice.widget;

import Y4.e_2;

import android.graphics.Canvas;

/**
 * The two constructors share one signature shape; which one is chosen sets the mode.
 */
public final class KitDrawLambda implements e_2 {
    public final int mode;
    public final float centerX;
    public final float centerY;
    public final ScaleLambda mapper;
    public final float radius;
    public final float startAngle;
    public final float strokeWidth;
    public final float sweepAngle;

    /**
     * ScaleLambda in fourth place selects mode 0, which draws through ringArc.
     */
    public KitDrawLambda(float centerX, float centerY, float radius, ScaleLambda scaleLambda, float strokeWidth, float startAngle, float sweepAngle) {
        this.mode = 0;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.mapper = scaleLambda;
        this.strokeWidth = strokeWidth;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /**
     * ScaleLambda first selects mode 1, which draws through ringSweep; swapping the argument order
     * switches the drawing.
     */
    public KitDrawLambda(ScaleLambda scaleLambda, float centerX, float centerY, float radius, float strokeWidth, float startAngle, float sweepAngle) {
        this.mode = 1;
        this.mapper = scaleLambda;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public final Object invoke(Object canvasArg, Object progressArg) {
        int mode = this.mode;
        Canvas canvas = (Canvas) canvasArg;
        // The second argument must be a non-null Float: null fails on unboxing, other types on the
        // cast.
        float floatValue = ((Float) progressArg).floatValue();
        ScaleLambda scaleLambda = this.mapper;
        float startAngle = this.startAngle;
        float sweepAngle = this.sweepAngle;
        switch (mode) {
            case 0:
                // Both branches pass identical arguments in the same order; only the target
                // differs.
                return Kit.ringArc(this.centerX, this.centerY, this.radius, this.strokeWidth, startAngle, sweepAngle, floatValue, canvas, scaleLambda);
            default:
                return Kit.ringSweep(this.centerX, this.centerY, this.radius, this.strokeWidth, startAngle, sweepAngle, floatValue, canvas, scaleLambda);
        }
    }
}

/*
 * Captures a ring's geometry and a paint mapper, then draws one ring layer through Kit on each
 * invoke with a canvas and a progress value. The constructor used decides the layer: mode 0 calls
 * ringArc and mode 1 calls ringSweep, both with the same argument list.
 */
package com.solnora.juice.widget;

import android.graphics.Canvas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KitDrawLambda implements Function2<Canvas, Float, Unit> {
    public final int mode;
    public final float centerX;
    public final float centerY;
    public final ScaleLambda mapper;
    public final float radius;
    public final float startAngle;
    /** The ring's span in degrees (mode 0) or the fraction of the circle the fade covers (mode 1). */
    public final float extent;
    public final float sweepAngle;

    /**
     * Told apart from the other constructor only by parameter order: centre first gives mode 0, so
     * swapping the leading arguments silently changes what is drawn.
     */
    public KitDrawLambda(float centerX, float centerY, float radius, ScaleLambda scaleLambda, float extent, float startAngle, float sweepAngle) {
        this.mode = 0;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.mapper = scaleLambda;
        this.extent = extent;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /**
     * Mapper-first overload; sets mode 1, the ringSweep path.
     */
    public KitDrawLambda(ScaleLambda scaleLambda, float centerX, float centerY, float radius, float extent, float startAngle, float sweepAngle) {
        this.mode = 1;
        this.mapper = scaleLambda;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.extent = extent;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public final Unit invoke(Canvas canvas, Float progressArg) {
        int mode = this.mode;
        // Unboxing throws NullPointerException on a null progress.
        float floatValue = progressArg.floatValue();
        ScaleLambda scaleLambda = this.mapper;
        float startAngle = this.startAngle;
        float sweepAngle = this.sweepAngle;
        switch (mode) {
            case 0:
                Kit.ringArc(this.centerX, this.centerY, this.radius, this.extent, startAngle, sweepAngle, floatValue, canvas, scaleLambda);
                break;
            default:
                Kit.ringSweep(this.centerX, this.centerY, this.radius, this.extent, startAngle, sweepAngle, floatValue, canvas, scaleLambda);
        }
        // Always returns Unit, since drawing happens on the canvas as a side effect.
        return Unit.INSTANCE;
    }
}

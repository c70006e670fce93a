/*
 * Binds one scale factor so that each invoke turns a float into a Paint via
 * Kit.ringStrokePaint(scale, value).
 */
package com.solnora.juice.widget;

import android.graphics.Paint;

import kotlin.jvm.functions.Function1;

public final class ScaleLambda implements Function1<Float, Paint> {
    public final float scale;

    public ScaleLambda(float scale) {
        this.scale = scale;
    }

    @Override
    public final Paint invoke(Float value) {
        float floatValue = value.floatValue();
        return Kit.ringStrokePaint(this.scale, floatValue);
    }
}

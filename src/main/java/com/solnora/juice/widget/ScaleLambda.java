package com.solnora.juice.widget;

import Y4.c_2;

/**
 * Fixes the scale at construction and applies it to each Float passed in.
 */
public final class ScaleLambda implements c_2 {
    public final float scale;

    public ScaleLambda(float scale) {
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object value) {
        // Non-Float input throws ClassCastException; null throws NullPointerException on unboxing.
        float floatValue = ((Float) value).floatValue();
        return Kit.ringStrokePaint(this.scale, floatValue);
    }
}

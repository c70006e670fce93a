/*
 * Captures a scale and two ints and draws the logo with them each time it is invoked with a
 * Composer.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class ComponentScaleLambda implements kotlin.jvm.functions.Function2 {
    public final float scale;
    public final int first;
    public final int second;

    /**
     * Arguments arrive as (first, second, scale) but are forwarded as (scale, first, second).
     */
    public ComponentScaleLambda(int first, int second, float scale) {
        this.scale = scale;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final Composer composer = (Composer) p;
        final int n = (int) p2;
        return ComponentsKt.invokeLogo(scale, first, second, composer, 0);
    }
}

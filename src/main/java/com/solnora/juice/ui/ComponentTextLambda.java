/*
 * Captures an enabled flag, a text and two ints, and renders a source tag with them whenever it is
 * invoked with a Composer.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class ComponentTextLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final String text;
    public final int first;
    public final int second;

    /**
     * The order (first, second, text, enabled) is rearranged to (enabled, text, first, second) at
     * the call.
     */
    public ComponentTextLambda(int first, int second, String text, boolean enabled) {
        this.enabled = enabled;
        this.text = text;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final Composer composer = (Composer) p;
        final int n = (int) p2;
        return ComponentsKt.invokeSourceTag(enabled, text, first, second, composer, 0);
    }
}

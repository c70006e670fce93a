/*
 * Binds one HealthExtras value to a ColumnScope composable, forwarding the scope, Composer and int
 * it is invoked with to either a content renderer or a header renderer.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;

/**
 * Kind 0 renders HealthExtrasContent and every other kind the header. The ColumnScope argument is passed
 * through unchanged.
 */
public final class HealthExtrasLambda implements Function3 {
    public final int kind;
    public final HealthExtras extras;

    public HealthExtrasLambda(HealthExtras extras, int kind) {
        this.kind = kind;
        this.extras = extras;
    }

    @Override
    public final Object invoke(Object p, Object p2, Object p3) {
        final ColumnScope composerHolder = (ColumnScope) p;
        final Composer composer = (Composer) p2;
        // The int is forwarded as received rather than replaced by 0, and unboxing throws if the
        // third argument is null or not an Integer.
        final int n = (int) p3;
        switch (kind) {
            case 0:
                return InsightScreensKt.HealthExtrasContent(extras, composerHolder, composer, n);
            default:
                return InsightScreensKt.healthExtrasHeader(extras, composerHolder, composer, n);
        }
    }
}

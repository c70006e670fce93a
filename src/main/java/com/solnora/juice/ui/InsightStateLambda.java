/*
 * Binds an ExactState to a RowScope button body, where kind 0 renders the filled variant and any
 * other kind the tonal one, with the RowScope, Composer and int passed through.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class InsightStateLambda implements Function3 {
    public final int kind;
    public final ExactState state;

    public InsightStateLambda(ExactState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p, Object p2, Object p3) {
        final RowScope contentScope = (RowScope) p;
        final Composer composer = (Composer) p2;
        // The int is forwarded as received, and unboxing throws on null or a non-Integer.
        final int n = (int) p3;
        switch (kind) {
            case 0:
                return InsightScreensKt.exactFilledButton(state, contentScope, composer, n);
            default:
                return InsightScreensKt.exactTonalButton(state, contentScope, composer, n);
        }
    }
}

package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * p must be a ColumnScope, p2 the composer and p3 an int. Kind 0 renders the detail sections and any
 * other kind the footer.
 */
public final class InsightDetailLambda implements Function3 {
    public final int kind;
    public final RunDetailState state;
    public final Function1 first;
    public final Function1 second;

    public InsightDetailLambda(RunDetailState state, Function1 first, Function1 second, int kind) {
        this.kind = kind;
        this.state = state;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p, Object p2, Object p3) {
        switch (kind) {
            case 0:
                return InsightScreensKt.runDetailSections(state, first, second, (ColumnScope) p, (Composer) p2, (int) p3);
            default:
                return InsightScreensKt.runDetailFooter(state, first, second, (ColumnScope) p, (Composer) p2, (int) p3);
        }
    }
}

/*
 * Binds one ReportsState to a ColumnScope composable that renders the reports header for kind 0,
 * the week report for kind 1 and the footer for every other kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;

public final class ReportsStateLambda implements Function3 {
    public final int kind;
    public final ReportsState state;

    public ReportsStateLambda(ReportsState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p, Object p2, Object p3) {
        final ColumnScope composerHolder = (ColumnScope) p;
        final Composer composer = (Composer) p2;
        // The int is forwarded unchanged to every branch, and unboxing throws if the third
        // argument is null or not an Integer.
        final int n = (int) p3;
        switch (kind) {
            case 0:
                return InsightScreensKt.reportsHeader(state, composerHolder, composer, n);
            case 1:
                return InsightScreensKt.weekReportContent(state, composerHolder, composer, n);
            default:
                return InsightScreensKt.reportsFooter(state, composerHolder, composer, n);
        }
    }
}

/*
 * Adapts a stored Function0 to a three-argument Compose lambda of scope, Composer and changed
 * Integer. The Function0 is handed unchanged to one of three screen pieces chosen by kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.ColumnScope;

/**
 * Kind 0 renders the device header add action and expects a androidx.compose.foundation.layout.RowScope scope. Kind 1 and any other
 * value expect a ColumnScope scope and render the usage access card or the background header.
 */
public final class ScreenContentRenderer implements kotlin.jvm.functions.Function3 {
    /**
     * Fixed at construction with no range check, so any value other than 0 and 1 falls into the
     * default branch.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function0 content;

    public ScreenContentRenderer(int kind, kotlin.jvm.functions.Function0 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                {
                    androidx.compose.foundation.layout.RowScope scope = (androidx.compose.foundation.layout.RowScope) obj;
                    Composer composer = (Composer) obj2;
                    // The incoming changed value is unboxed, but this call passes 0, and so does
                    // kind 1. Only the default branch forwards changed.
                    int changed = (Integer) obj3;
                    return DeviceScreensKt.headerAddAction(this.content, scope, composer, 0);
                }
            case 1:
                {
                    ColumnScope scope = (ColumnScope) obj;
                    Composer composer = (Composer) obj2;
                    int changed = (Integer) obj3;
                    return HistoryScreensKt.usageAccessCardContent(this.content, scope, composer, 0);
                }
            default:
                {
                    // A scope that is not a ColumnScope fails this cast with ClassCastException
                    // before anything is rendered.
                    ColumnScope scope = (ColumnScope) obj;
                    Composer composer = (Composer) obj2;
                    int changed = (Integer) obj3;
                    return InsightScreensKt.backgroundHeaderContent(this.content, scope, composer, changed);
                }
        }
    }
}

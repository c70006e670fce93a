/*
 * Captures a widget kind, config, size and activity. When invoked with a composer, it renders one
 * of three WidgetConfigActivity content layers. Mode 0 picks surfaceContent, 1 configThemeContent
 * and any other value configScreenContent, each given the same four captured values.
 */
package com.solnora.juice.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.DpSize;

import kotlin.jvm.functions.Function2;

public final class WidgetConfigLambda implements Function2 {
    public final int mode;
    public final WidgetConfigActivity activity;
    public final WidgetConfig config;
    public final DpSize size;
    public final WKind kind;

    /**
     * Arguments arrive kind, config, size, activity, mode, the same order in which the content
     * functions take the captured values.
     */
    public WidgetConfigLambda(WKind wKind, WidgetConfig widgetConfig, DpSize size, WidgetConfigActivity widgetConfigActivity, int mode) {
        this.mode = mode;
        this.kind = wKind;
        this.config = widgetConfig;
        this.size = size;
        this.activity = widgetConfigActivity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (mode) {
            case 0:
                return WidgetConfigActivity.surfaceContent(this.kind, this.config, this.size, this.activity, composer, 0);
            case 1:
                return WidgetConfigActivity.configThemeContent(this.kind, this.config, this.size, this.activity, composer, 0);
            default:
                return WidgetConfigActivity.configScreenContent(this.kind, this.config, this.size, this.activity, composer, 0);
        }
    }
}

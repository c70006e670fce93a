package com.solnora.juice.widget;

import Q.j_2;

import Y4.e_2;

/**
 * Captures kind, config, host and activity once; each mode hands all four to a different content
 * level.
 */
public final class WidgetConfigLambda implements e_2 {
    public final int mode;
    public final WidgetConfigActivity activity;
    public final WidgetConfig config;
    public final d1.h_2 host;
    public final WKind kind;

    /**
     * The parameter order differs from the field order; mode comes last.
     */
    public WidgetConfigLambda(WKind wKind, WidgetConfig widgetConfig, d1.h_2 widgetHost, WidgetConfigActivity widgetConfigActivity, int mode) {
        this.mode = mode;
        this.kind = wKind;
        this.config = widgetConfig;
        this.host = widgetHost;
        this.activity = widgetConfigActivity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        j_2 composer = (j_2) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (mode) {
            case 0:
                return WidgetConfigActivity.surfaceContent(this.kind, this.config, this.host, this.activity, composer, intValue);
            case 1:
                return WidgetConfigActivity.configThemeContent(this.kind, this.config, this.host, this.activity, composer, intValue);
            // Mode 2 and any other value, negative included, render configScreenContent.
            default:
                return WidgetConfigActivity.configScreenContent(this.kind, this.config, this.host, this.activity, composer, intValue);
        }
    }
}

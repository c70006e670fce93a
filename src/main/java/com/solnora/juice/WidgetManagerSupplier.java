package com.solnora.juice;

import android.appwidget.AppWidgetManager;

import kotlin.jvm.functions.Function0;

public final class WidgetManagerSupplier implements Function0 {
    public final int kind;
    public final AppWidgetManager manager;
    public final MainActivity activity;

    /**
     * The same manager and activity go to all three handlers; kind alone chooses the ring, stats or
     * devices widget.
     */
    public WidgetManagerSupplier(AppWidgetManager appWidgetManager, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.manager = appWidgetManager;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return MainActivity.pinRingWidget(this.manager, this.activity);
            case 1: return MainActivity.pinStatsWidget(this.manager, this.activity);
            // Every unlisted kind lands here too.
            default: return MainActivity.pinDevicesWidget(this.manager, this.activity);
        }
    }
}

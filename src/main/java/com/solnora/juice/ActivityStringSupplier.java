/*
 * Binds a fixed string to one of three MainActivity handlers and exposes the pairing as a
 * no-argument function.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function0;

public final class ActivityStringSupplier implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final String text;

    public ActivityStringSupplier(MainActivity mainActivity, String text, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        String text = this.text;
        MainActivity mainActivity = this.activity;
        // Kind 0 runs onPowerSave, 1 runs onPairConfirm, and any other value runs onSettingsOpen.
        // Each handler gets the same stored text.
        switch (kind) {
            case 0: return MainActivity.onPowerSave(mainActivity, text);
            case 1: return MainActivity.onPairConfirm(mainActivity, text);
            default: return MainActivity.onSettingsOpen(mainActivity, text);
        }
    }
}

/*
 * Thirteen content handlers, selected by kind, each receive the captured activity and flags, the
 * Composer taken from the first argument, and 0 as the last argument. The second argument is never
 * read.
 */
package com.solnora.juice;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Forwards a Composer to the MainActivity content handler selected by kind, along with the flags
 * given at construction.
 */
public final class MainActivityTwoArgDispatcher implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final int flags;

    /**
     * Flags are fixed per instance, so every call through one instance passes the same value,
     * whatever Composer arrives.
     */
    public MainActivityTwoArgDispatcher(MainActivity mainActivity, int flags, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.flags = flags;
    }

    /**
     * The result is whatever the chosen handler returns, passed back unchanged.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        // A first argument that is not a Composer throws ClassCastException, while null passes the
        // cast and reaches the handler.
        switch (this.kind) {
            case 0: return MainActivity.runsTab(this.activity, this.flags, (Composer) first, 0);
            case 1: return MainActivity.reportsTab(this.activity, this.flags, (Composer) first, 0);
            case 2: return MainActivity.healthTab(this.activity, this.flags, (Composer) first, 0);
            case 3: return MainActivity.powerGraphTab(this.activity, this.flags, (Composer) first, 0);
            case 4: return MainActivity.runDetailTab(this.activity, this.flags, (Composer) first, 0);
            case 5: return MainActivity.settingsTab(this.activity, this.flags, (Composer) first, 0);
            case 6: return MainActivity.insightsTab(this.activity, this.flags, (Composer) first, 0);
            case 7: return MainActivity.mainContent(this.activity, this.flags, (Composer) first, 0);
            case 8: return MainActivity.overlayContent(this.activity, this.flags, (Composer) first, 0);
            case 9: return MainActivity.onRunsBack(this.activity, this.flags, (Composer) first, 0);
            case 10: return MainActivity.insightsContent(this.activity, this.flags, (Composer) first, 0);
            case 11: return MainActivity.historyContent(this.activity, this.flags, (Composer) first, 0);
            // Codes 0 to 11 are listed; 12 and any other value render menuContent.
            default: return MainActivity.menuContent(this.activity, this.flags, (Composer) first, 0);
        }
    }
}

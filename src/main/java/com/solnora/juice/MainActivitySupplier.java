/*
 * Thirty handlers share this one class, so every callback that needs only the activity is an
 * instance differing just in its kind code. invoke returns the handler's result unchanged.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function0;

// Runs the no-argument MainActivity handler selected by kind.
public final class MainActivitySupplier implements Function0 {
    public final int kind;
    public final MainActivity activity;

    /**
     * The kind is stored without checks. The mapping is fixed by the switch below, so each
     * caller's code must match its intended case.
     */
    public MainActivitySupplier(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Codes 0 through 28 are listed; 29 and every unlisted value, negatives included, run
        // insightsRefresh.
        switch (this.kind) {
            case 0: return MainActivity.closeOverlay(this.activity);
            case 1: return MainActivity.runsRefresh(this.activity);
            case 2: return MainActivity.reportsRefresh(this.activity);
            case 3: return MainActivity.compareSwap(this.activity);
            // Opposite actions have separate codes, such as openMenu at 4 and closeMenu at 7, or
            // startMonitor at 23 and stopMonitor at 27, so each instance performs only one
            // direction.
            case 4: return MainActivity.openMenu(this.activity);
            case 5: return MainActivity.runsClear(this.activity);
            case 6: return MainActivity.reportsShare(this.activity);
            case 7: return MainActivity.closeMenu(this.activity);
            case 8: return MainActivity.historyClear(this.activity);
            case 9: return MainActivity.settingsReset(this.activity);
            case 10: return MainActivity.onChanges(this.activity);
            case 11: return MainActivity.reportsExport(this.activity);
            case 12: return MainActivity.healthRefresh(this.activity);
            case 13: return MainActivity.reportsClear(this.activity);
            // refreshData at 14 is separate from the section refreshes: runsRefresh at 1,
            // reportsRefresh at 2, healthRefresh at 12 and the default insightsRefresh.
            case 14: return MainActivity.refreshData(this.activity);
            case 15: return MainActivity.runsExport(this.activity);
            case 16: return MainActivity.clearSelection(this.activity);
            case 17: return MainActivity.changesClear(this.activity);
            case 18: return MainActivity.runsShare(this.activity);
            case 19: return MainActivity.runsSelectAll(this.activity);
            case 20: return MainActivity.rootRequest(this.activity);
            case 21: return MainActivity.healthShare(this.activity);
            case 22: return MainActivity.powerGraphReset(this.activity);
            case 23: return MainActivity.startMonitor(this.activity);
            case 24: return MainActivity.runsDelete(this.activity);
            case 25: return MainActivity.runsCancel(this.activity);
            case 26: return MainActivity.healthExpand(this.activity);
            case 27: return MainActivity.stopMonitor(this.activity);
            case 28: return MainActivity.runsConfirm(this.activity);
            default: return MainActivity.insightsRefresh(this.activity);
        }
    }
}

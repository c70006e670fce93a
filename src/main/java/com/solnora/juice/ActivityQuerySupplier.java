/*
 * Maps twenty-six integer codes to no-argument MainActivity actions, so one class can stand in for
 * each callback that needs only the activity. invoke returns the handler's result unchanged.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function0;

public final class ActivityQuerySupplier implements Function0 {
    public final int kind;
    public final MainActivity activity;

    /**
     * The kind is not checked here. An out-of-range value is accepted and only shows its effect
     * when invoke runs.
     */
    public ActivityQuerySupplier(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Codes 0 through 24 each have their own handler, while 25 and every other value,
        // negatives included, reach deviceInfo. Renumbering a case changes the action for every
        // caller that built an instance with that code.
        switch (this.kind) {
            case 0: return MainActivity.healthCollapse(this.activity);
            case 1: return MainActivity.onSettings(this.activity);
            case 2: return MainActivity.runsExpand(this.activity);
            case 3: return MainActivity.openCharges(this.activity);
            case 4: return MainActivity.runsCollapse(this.activity);
            case 5: return MainActivity.retryLoad(this.activity);
            case 6: return MainActivity.pickApp(this.activity);
            case 7: return MainActivity.runsNext(this.activity);
            case 8: return MainActivity.batteryRefresh(this.activity);
            case 9: return MainActivity.batteryInfo(this.activity);
            case 10: return MainActivity.deviceRefresh(this.activity);
            case 11: return MainActivity.deviceRename(this.activity);
            case 12: return MainActivity.runsPrevious(this.activity);
            case 13: return MainActivity.dismissPrompt(this.activity);
            case 14: return MainActivity.confirmPrompt(this.activity);
            case 15: return MainActivity.healthInfo(this.activity);
            case 16: return MainActivity.deviceForget(this.activity);
            case 17: return MainActivity.openPermissions(this.activity);
            case 18: return MainActivity.onFocusRequest(this.activity);
            case 19: return MainActivity.settingsExport(this.activity);
            case 20: return MainActivity.settingsImport(this.activity);
            case 21: return MainActivity.cancelPrompt(this.activity);
            case 22: return MainActivity.closeSheet(this.activity);
            case 23: return MainActivity.openSheet(this.activity);
            case 24: return MainActivity.openOverview(this.activity);
            // Because the default catches all unlisted codes, a mistyped kind runs deviceInfo
            // instead of failing.
            default: return MainActivity.deviceInfo(this.activity);
        }
    }
}

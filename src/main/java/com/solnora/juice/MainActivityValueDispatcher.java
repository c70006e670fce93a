/*
 * Dispatches one argument to one of thirty MainActivity handlers chosen by kind, casting or
 * unboxing the argument to the type that handler takes and passing the captured activity first.
 * Argument types differ per kind: Integer, Long, Boolean, String, Metric, AlarmSettings or
 * WatchUpdate.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function1;

import com.solnora.juice.core.AlarmSettings;
import com.solnora.juice.ui.Metric;
import com.solnora.juice.update.WatchUpdate;

public final class MainActivityValueDispatcher implements Function1 {
    public final int kind;
    public final MainActivity activity;

    /**
     * The kind decides which argument type later calls must supply, and nothing checks it here.
     */
    public MainActivityValueDispatcher(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        // A mismatched argument type throws ClassCastException at the cast. For unboxed kinds, a
        // null argument throws NullPointerException.
        switch (this.kind) {
            // Integer kinds 0, 2 and 15 unbox to int.
            case 0: return MainActivity.onTabSelect(this.activity, ((Integer) value).intValue());
            // Metric kinds 1, 3, 10 and 24 pass the object as it is.
            case 1: return MainActivity.onPick(this.activity, (Metric) value);
            case 2: return MainActivity.onCharges(this.activity, ((Integer) value).intValue());
            case 3: return MainActivity.onWatt(this.activity, (Metric) value);
            // Long kinds 4, 13 and 20 unbox to long, so an Integer argument fails here even for a
            // small value such as 5.
            case 4: return MainActivity.onChargeSelect(this.activity, ((Long) value).longValue());
            case 5: return MainActivity.onImport(this.activity, (String) value);
            case 6: return MainActivity.onAppPick(this.activity, (String) value);
            case 7: return MainActivity.onRunsFilter(this.activity, (String) value);
            case 8: return MainActivity.onReportOpen(this.activity, (String) value);
            case 9: return MainActivity.rootToggle(this.activity, ((Boolean) value).booleanValue());
            case 10: return MainActivity.onRoot(this.activity, (Metric) value);
            case 11: return MainActivity.onRevealedCopy(this.activity, (String) value);
            case 12: return MainActivity.setSaved(this.activity, (AlarmSettings) value);
            case 13: return MainActivity.onHistoryOpen(this.activity, ((Long) value).longValue());
            case 14: return MainActivity.onHealthToggle(this.activity, ((Boolean) value).booleanValue());
            case 15: return MainActivity.onPageChange(this.activity, ((Integer) value).intValue());
            case 16: return MainActivity.onReportsToggle(this.activity, ((Boolean) value).booleanValue());
            case 17: return MainActivity.sampleToggle(this.activity, ((Boolean) value).booleanValue());
            case 18: return MainActivity.onRunsToggle(this.activity, ((Boolean) value).booleanValue());
            case 19: return MainActivity.onReconnect(this.activity, ((Boolean) value).booleanValue());
            case 20: return MainActivity.runOpen(this.activity, ((Long) value).longValue());
            case 21: return MainActivity.onHistoryFilter(this.activity, (String) value);
            case 22: return MainActivity.onCompareSelect(this.activity, (String) value);
            case 23: return MainActivity.onPower(this.activity, (String) value);
            case 24: return MainActivity.onHealth(this.activity, (Metric) value);
            // Unlike the other Integer kinds, 25 passes the boxed Integer through, so a null
            // argument reaches onAppsSize instead of failing in the dispatcher.
            case 25: return MainActivity.onAppsSize(this.activity, (Integer) value);
            case 26: return MainActivity.onInsightsUpdate(this.activity, (WatchUpdate) value);
            case 27: return MainActivity.onFocus(this.activity, ((Boolean) value).booleanValue());
            case 28: return MainActivity.onSettingsSwitch(this.activity, ((Boolean) value).booleanValue());
            // Codes 0 to 28 are listed; 29 and any other value unbox a Boolean for setRunNotify.
            default: return MainActivity.setRunNotify(this.activity, ((Boolean) value).booleanValue());
        }
    }
}

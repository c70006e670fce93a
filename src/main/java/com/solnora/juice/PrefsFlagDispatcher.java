/*
 * Combines a boolean captured at construction with the call's argument. Kinds 0 to 11 pass both to
 * one of twelve MainActivity handlers that take a Prefs, while the default kind passes the boolean
 * and a Sample to Details.tempOf.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function1;

import com.solnora.juice.data.Prefs;
import com.solnora.juice.data.Sample;
import com.solnora.juice.ui.Details;

public final class PrefsFlagDispatcher implements Function1 {
    public final int kind;
    /**
     * The same flag goes to every call on an instance; only the argument varies.
     */
    public final boolean flag;

    public PrefsFlagDispatcher(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: return MainActivity.settingsPrefsFlag(this.flag, (Prefs) value);
            case 1: return MainActivity.rootPrefsToggle(this.flag, (Prefs) value);
            case 2: return MainActivity.insightsPrefsToggle(this.flag, (Prefs) value);
            case 3: return MainActivity.insightsPrefsFlag(this.flag, (Prefs) value);
            case 4: return MainActivity.alarmPrefsFlag(this.flag, (Prefs) value);
            case 5: return MainActivity.setInsightsPrefs(this.flag, (Prefs) value);
            case 6: return MainActivity.settingsPrefsToggle(this.flag, (Prefs) value);
            case 7: return MainActivity.withPrefsFlag(this.flag, (Prefs) value);
            case 8: return MainActivity.withSettingsFlag(this.flag, (Prefs) value);
            case 9: return MainActivity.widgetPrefsFlag(this.flag, (Prefs) value);
            case 10: return MainActivity.withPrefsFlagUpdate(this.flag, (Prefs) value);
            case 11: return MainActivity.exactPrefsFlag(this.flag, (Prefs) value);
            // Every code outside 0 to 11 lands here and expects a Sample rather than Prefs, so
            // passing Prefs to such an instance throws ClassCastException.
            default: return Details.tempOf(this.flag, (Sample) value);
        }
    }
}

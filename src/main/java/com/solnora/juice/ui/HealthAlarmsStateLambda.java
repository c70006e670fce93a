/*
 * A column-scoped composable body that draws the alarm screen's controls from the captured
 * settings, change callback and AlarmsState.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import com.solnora.juice.core.AlarmSettings;

import androidx.compose.foundation.layout.ColumnScope;

public final class HealthAlarmsStateLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final AlarmSettings settings;
    public final kotlin.jvm.functions.Function1 callback;
    public final AlarmsState state;

    public HealthAlarmsStateLambda(kotlin.jvm.functions.Function1 r, AlarmSettings alarmSettings, AlarmsState alarmsState, int kind) {
        this.kind = kind;
        this.settings = alarmSettings;
        this.callback = r;
        this.state = alarmsState;
    }

    @Override
    public final Object invoke(Object target, Object arg1, Object arg2) {
        ColumnScope scope = (ColumnScope)target;
        Composer c = (Composer)arg1;
        int n = (Integer)arg2;
        // Kind 0 leaves the switch and draws the battery toggles; any other kind draws the level
        // sliders. Both get the same three captured values and pass 0 in place of the caller's
        // int, which is still unboxed first and so must not be null.
        switch (this.kind) {
            default: {
                return HealthAlarmsKt.drawLevelSliders(this.settings, this.callback, this.state, scope, c, 0);
            }
            case 0: 
        }
        return HealthAlarmsKt.drawBatteryToggles(this.settings, this.callback, this.state, scope, c, 0);
    }
}

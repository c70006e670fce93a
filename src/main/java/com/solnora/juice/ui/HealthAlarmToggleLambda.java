/*
 * A one-argument callback that routes a changed alarm setting, along with the captured
 * AlarmSettings and change callback, to the matching HealthAlarmsKt handler. Kinds 0 to 5 take a
 * Boolean switch state, while kinds 6, 7 and any other kind take an Integer level, so one class
 * serves every toggle and level control on the screen.
 */
package com.solnora.juice.ui;

import com.solnora.juice.core.AlarmSettings;

public final class HealthAlarmToggleLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final AlarmSettings settings;

    public HealthAlarmToggleLambda(kotlin.jvm.functions.Function1 r, AlarmSettings alarmSettings, int kind) {
        this.kind = kind;
        this.callback = r;
        this.settings = alarmSettings;
    }

    @Override
    public final Object invoke(Object target) {
        // Each case unboxes its own argument. Passing an Integer to a toggle kind or a Boolean to
        // a level kind fails the cast, and null fails in every case.
        switch (this.kind) {
            case 0: {
                boolean bl = (Boolean)target;
                return HealthAlarmsKt.onLowToggled(this.callback, this.settings, bl);
            }
            case 1: {
                boolean bl_2 = (Boolean)target;
                return HealthAlarmsKt.onChargeLimitToggled(this.callback, this.settings, bl_2);
            }
            case 2: {
                boolean bl_3 = (Boolean)target;
                return HealthAlarmsKt.onHotToggled(this.callback, this.settings, bl_3);
            }
            case 3: {
                boolean bl_4 = (Boolean)target;
                return HealthAlarmsKt.onFullToggled(this.callback, this.settings, bl_4);
            }
            case 4: {
                boolean bl_5 = (Boolean)target;
                return HealthAlarmsKt.onOtherLowToggled(this.callback, this.settings, bl_5);
            }
            case 5: {
                boolean bl_6 = (Boolean)target;
                return HealthAlarmsKt.onWatchLowToggled(this.callback, this.settings, bl_6);
            }
            case 6: {
                int n = (Integer)target;
                return HealthAlarmsKt.onLowLevelChanged(this.callback, this.settings, n);
            }
            case 7: {
                int n_2 = (Integer)target;
                return HealthAlarmsKt.onOtherLevelChanged(this.callback, this.settings, n_2);
            }
            // Kind 8 and every kind outside 0 to 7, negative ones included, end up here as a hot
            // level change.
            default: {
                int n_3 = (Integer)target;
                return HealthAlarmsKt.onHotLevelChanged(this.callback, this.settings, n_3);
            }
        }
    }
}

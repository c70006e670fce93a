package com.solnora.juice.ui;

import Q.j_2;

import com.solnora.juice.core.AlarmSettings;

import u.u_2;

public final class HealthAlarmsStateLambda implements Y4.f_2 {
    public final int kind;
    public final AlarmSettings settings;
    public final Y4.c_2 callback;
    public final AlarmsState state;

    public HealthAlarmsStateLambda(Y4.c_2 r, AlarmSettings alarmSettings, AlarmsState alarmsState, int kind) {
        this.kind = kind;
        this.settings = alarmSettings;
        this.callback = r;
        this.state = alarmsState;
    }

    @Override
    public final Object c(Object target, Object arg1, Object arg2) {
        u_2 scope = (u_2)target;
        j_2 c = (j_2)arg1;
        int n = (Integer)arg2;
        // Kind 0 draws the battery toggles and any other kind the level sliders. Both get the same
        // settings, callback and state, so one instance covers one section.
        switch (this.kind) {
            default: {
                return HealthAlarmsKt.drawLevelSliders(this.settings, this.callback, this.state, scope, c, n);
            }
            case 0: 
        }
        return HealthAlarmsKt.drawBatteryToggles(this.settings, this.callback, this.state, scope, c, n);
    }
}

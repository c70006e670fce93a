package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

/**
 * A composable body that draws one small piece of the health screen, such as the cycles text or
 * the status word, from the captured HealthState.
 */
public final class HealthStateLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final HealthState state;

    public HealthStateLambda(HealthState healthState, int kind) {
        this.kind = kind;
        this.state = healthState;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        Composer c = (Composer)target;
        int n = (Integer)arg;
        // Kinds 0 to 3 map to the cycles text, current mAh, hot word and status word; any other
        // kind, negative included, draws the cycles source tag. The Composer cast and the Integer
        // unboxing happen first for every kind.
        switch (this.kind) {
            default: {
                return HealthAlarmsKt.drawCyclesSourceTag(this.state, c, 0);
            }
            case 0: {
                return HealthAlarmsKt.drawCyclesText(this.state, c, 0);
            }
            case 1: {
                return HealthAlarmsKt.drawNowMah(this.state, c, 0);
            }
            case 2: {
                return HealthAlarmsKt.drawHotWord(this.state, c, 0);
            }
            case 3: {
                return HealthAlarmsKt.drawStatusWord(this.state, c, 0);
            }
        }
    }
}

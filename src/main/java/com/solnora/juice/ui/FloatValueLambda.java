/*
 * A one-argument callback that receives a Float and passes it, together with the captured
 * MutableFloatState, to one of two handlers.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.MutableFloatState;

public final class FloatValueLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MutableFloatState value;

    public FloatValueLambda(MutableFloatState y_2, int kind) {
        this.kind = kind;
        this.value = y_2;
    }

    @Override
    public final Object invoke(Object target) {
        float f = (Float)target;
        // The argument is unboxed before the switch, so null fails for any kind. Kind 0 sets the
        // slider value, and other kinds go to the limit percentage handler.
        switch (this.kind) {
            default: {
                return HealthAlarmsKt.onLimitPctChanged(this.value, f);
            }
            case 0: 
        }
        return HealthAlarmsKt.setSliderValue(this.value, f);
    }
}

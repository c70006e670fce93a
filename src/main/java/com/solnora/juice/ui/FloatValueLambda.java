package com.solnora.juice.ui;

import Q.Y_2;

public final class FloatValueLambda implements Y4.c_2 {
    public final int kind;
    public final Y_2 value;

    public FloatValueLambda(Y_2 y_2, int kind) {
        this.kind = kind;
        this.value = y_2;
    }

    @Override
    public final Object invoke(Object target) {
        // The argument is unboxed before the switch, so every kind needs a Float, and null throws
        // here.
        float f = (Float)target;
        switch (this.kind) {
            default: {
                return HealthAlarmsKt.onLimitPctChanged(this.value, f);
            }
            case 0: 
        }
        return HealthAlarmsKt.setSliderValue(this.value, f);
    }
}

/*
 * A one-argument callback whose captured source is cast to a different type for each kind, so the
 * kind chosen at construction must match the object stored.
 */
package com.solnora.juice.ui;

import java.util.List;

public final class ValueChangeLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object source;

    public ValueChangeLambda(Object object, int kind) {
        this.kind = kind;
        this.source = object;
    }

    @Override
    public final Object invoke(Object target) {
        // Kind 0 needs a List source and a DrawScope argument, 1 a String and a Double, and 2 a
        // Function1 and a Boolean. Any other kind, negative included, needs a SettingsActions
        // source and an Integer for the Fahrenheit setting.
        switch (this.kind) {
            default: {
                int n = (Integer)target;
                return SettingsScreenKt.setFahrenheit((SettingsActions)this.source, n);
            }
            case 0: {
                return ChartsKt.chartsSelectPoint((List)this.source, (androidx.compose.ui.graphics.drawscope.DrawScope)target);
            }
            case 1: {
                double d = (Double)target;
                return Details.decimalWithSuffix((String)this.source, d);
            }
            case 2: {
                boolean bl = (Boolean)target;
                return HealthAlarmsKt.onAlertSoundChanged((kotlin.jvm.functions.Function1)this.source, bl);
            }
        }
    }
}

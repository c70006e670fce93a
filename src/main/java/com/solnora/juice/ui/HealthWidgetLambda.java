/*
 * A composable body with two constructors that fix kind at 0 or 1 and capture the arguments for a
 * labeled slider row. Kind 0 renders the health alarm level slider and kind 1 the widget config
 * slider row. Each passes the name, the three ints, the label, the callback and both flag values.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import com.solnora.juice.widget.WidgetConfigActivityKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HealthWidgetLambda implements Function2 {
    public final int kind;
    public final String name;
    public final int width;
    public final int height;
    public final int depth;
    public final String label;
    public final Function1 callback;
    public final int flagsA;
    public final int flagsB;

    /**
     * Sets kind 0. Here the label comes after the three ints, and the two flag ints come last,
     * after the callback.
     */
    public HealthWidgetLambda(String s, int n, int n2, int n3, String s2, Function1 r, int n4, int n5) {
        this.kind = 0;
        this.name = s;
        this.width = n;
        this.height = n2;
        this.depth = n3;
        this.label = s2;
        this.callback = r;
        this.flagsA = n4;
        this.flagsB = n5;
    }

    /**
     * Sets kind 1 with a different argument order: label second, then the three ints, flagsA
     * before the callback and flagsB last. The overload is picked by parameter types, so swapping
     * a String and an int selects the other kind.
     */
    public HealthWidgetLambda(String s, String string, int n, int n2, int n3, int n4, Function1 r, int n5) {
        this.kind = 1;
        this.name = s;
        this.label = string;
        this.width = n;
        this.height = n2;
        this.depth = n3;
        this.flagsA = n4;
        this.callback = r;
        this.flagsB = n5;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        int n;
        int n2;
        // The constructors set only kinds 0 and 1. Kind 0 leaves the switch for the level slider,
        // and kind 1 takes the default branch.
        switch (this.kind) {
            default: {
                Composer c_2 = (Composer)target;
                n2 = (Integer)arg;
                n = this.flagsA;
                int n3 = this.flagsB;
                return WidgetConfigActivityKt.callSliderRow(this.name, this.width, this.height, this.depth, this.label, this.callback, n, n3, c_2, 0);
            }
            case 0: 
        }
        Composer c = (Composer)target;
        n2 = (Integer)arg;
        // Both paths pass flagsA and then flagsB to their renderer, even though the locals are
        // read in a different order.
        n = this.flagsB;
        String string = this.name;
        String string2 = this.label;
        return HealthAlarmsKt.recomposeLevelSlider(string, this.width, this.height, this.depth, string2, this.callback, this.flagsA, n, c, 0);
    }
}

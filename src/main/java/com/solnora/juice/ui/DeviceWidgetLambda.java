/*
 * A composable body that shares one index and one flags value between two renderers and treats
 * content as a String label or as a Function1 callback, depending on kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import com.solnora.juice.widget.WidgetConfigActivityKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeviceWidgetLambda implements Function2 {
    public final int kind;
    public final int index;
    public final Object content;
    public final int flags;

    public DeviceWidgetLambda(Object content, int index, int flags, int kind) {
        this.kind = kind;
        this.index = index;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        Composer c = (Composer)target;
        int n = (Integer)arg;
        // Kind 0 leaves the switch and draws the device label row with content as a String; any
        // other kind draws the widget swatches with content as a Function1. Neither forwards the
        // caller's int.
        switch (this.kind) {
            default: {
                return WidgetConfigActivityKt.callSwatches(this.index, (Function1)this.content, this.flags, c, 0);
            }
            case 0: 
        }
        return DeviceScreensKt.deviceLabelRow(this.index, (String)this.content, this.flags, c, 0);
    }
}

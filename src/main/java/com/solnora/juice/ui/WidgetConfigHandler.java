/*
 * Adapts one MutableState and one Function1 callback into a single-argument handler, where kind
 * picks what the argument means and which function receives it. Kind 0 treats the argument as a
 * KeyboardActionScope and calls DeviceScreensKt.submitOnKeyboardDone. Kinds 1 to 29 treat it as an
 * Integer or a Boolean and call one of the WidgetConfigActivityKt setters with the stored state
 * and callback. The handler keeps no state beyond its three final fields.
 */
package com.solnora.juice.ui;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;

import com.solnora.juice.widget.WidgetConfigActivityKt;

import kotlin.jvm.functions.Function1;

public final class WidgetConfigHandler implements Function1 {
    public final int kind;
    /**
     * Passed unchanged to every target together with callback.
     */
    public final MutableState arg;
    public final Function1 callback;

    /**
     * General constructor with kind first and no range check, so values above 28 or below 0 reach
     * setLabelSize.
     */
    public WidgetConfigHandler(int kind, MutableState state, Function1 callback) {
        this.kind = kind;
        this.arg = state;
        this.callback = callback;
    }

    /**
     * Shorthand for kind 0, the keyboard-done case, taking callback before state.
     */
    public WidgetConfigHandler(Function1 callback, MutableState state) {
        this.kind = 0;
        this.callback = callback;
        this.arg = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                {
                    KeyboardActionScope action = (KeyboardActionScope) value;
                    // Here callback comes before arg, the reverse of the setters below.
                    return DeviceScreensKt.submitOnKeyboardDone(this.callback, this.arg, action);
                }
            case 1:
                // Integer setters take the value first, then state and callback. They are kinds 1,
                // 14, 16, 17, 18, 21, 23 to 28 and the default. For example, new
                // WidgetConfigHandler(25, s, cb).invoke(2) calls setTheme(2, s, cb).
                return WidgetConfigActivityKt.setCorners((Integer) value, this.arg, this.callback);
            case 2:
                // Boolean setters take state and callback first and the unboxed flag last, so a
                // null or non-Boolean value throws here before the setter runs. They are kinds 2
                // to 13, 15, 19, 20 and 22.
                return WidgetConfigActivityKt.setShowCharging(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 3:
                return WidgetConfigActivityKt.setShowPercent(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 4:
                return WidgetConfigActivityKt.setShowTemp(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 5:
                return WidgetConfigActivityKt.setShowCurrent(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 6:
                return WidgetConfigActivityKt.setShowWatts(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 7:
                return WidgetConfigActivityKt.setShowVolts(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 8:
                return WidgetConfigActivityKt.setShowHealth(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 9:
                return WidgetConfigActivityKt.setShowGraph(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 10:
                return WidgetConfigActivityKt.setShowIcons(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 11:
                return WidgetConfigActivityKt.setShowHeader(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 12:
                return WidgetConfigActivityKt.setShowUpdated(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 13:
                return WidgetConfigActivityKt.setShowOpenButton(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 14:
                return WidgetConfigActivityKt.setTextSize((Integer) value, this.arg, this.callback);
            case 15:
                return WidgetConfigActivityKt.setShowEstimate(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 16:
                return WidgetConfigActivityKt.setGaugeStyle((Integer) value, this.arg, this.callback);
            case 17:
                return WidgetConfigActivityKt.setPadding((Integer) value, this.arg, this.callback);
            case 18:
                return WidgetConfigActivityKt.setDeviceFilter((Integer) value, this.arg, this.callback);
            case 19:
                return WidgetConfigActivityKt.setShowNames(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 20:
                return WidgetConfigActivityKt.setShowTime(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 21:
                return WidgetConfigActivityKt.setAlign((Integer) value, this.arg, this.callback);
            case 22:
                return WidgetConfigActivityKt.setShowBars(this.arg, this.callback, ((Boolean) value).booleanValue());
            case 23:
                return WidgetConfigActivityKt.setMaxDevices((Integer) value, this.arg, this.callback);
            case 24:
                return WidgetConfigActivityKt.setDeviceLayout((Integer) value, this.arg, this.callback);
            case 25:
                return WidgetConfigActivityKt.setTheme((Integer) value, this.arg, this.callback);
            case 26:
                return WidgetConfigActivityKt.setAccent((Integer) value, this.arg, this.callback);
            case 27:
                return WidgetConfigActivityKt.setBgStyle((Integer) value, this.arg, this.callback);
            case 28:
                return WidgetConfigActivityKt.setOpacity((Integer) value, this.arg, this.callback);
            default:
                // Kind 29 and any unlisted value end here and expect an Integer argument. The
                // boxed Integer is passed on, so a null gets past the cast and reaches
                // setLabelSize.
                return WidgetConfigActivityKt.setLabelSize((Integer) value, this.arg, this.callback);
        }
    }
}

package com.solnora.juice.ui;

import androidx.compose.ui.layout.LayoutCoordinates;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;

/**
 * Kind 0 casts the argument to LayoutCoordinates. Kind 1 and any other value cast it to Integer, and a mistyped
 * argument fails in the cast.
 */
public final class SettingsValueHandler implements Function1 {
    public final int kind;
    public final MutableIntState value;

    public SettingsValueHandler(int kind, MutableIntState value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.keepRowWidth(this.value, (LayoutCoordinates) arg);
            case 1:
                return SettingsScreenKt.pickOpenSecs((Integer) arg, this.value);
            default:
                return SettingsScreenKt.pickBackgroundSecs((Integer) arg, this.value);
        }
    }
}

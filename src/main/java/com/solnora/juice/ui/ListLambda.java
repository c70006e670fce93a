/*
 * Holds a string, a list, a callback and an int so that one Function2 can call either the readings
 * section or the readings panel with the composer passed in.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;

public final class ListLambda implements kotlin.jvm.functions.Function2 {
    public final int detail;
    public final int flags;
    public final kotlin.jvm.functions.Function1 list;
    public final String state$delegate;
    public final List twelve;

    public ListLambda(int i, int i2, kotlin.jvm.functions.Function1 callback, String str, List list) {
        // The second int selects the target, with 0 calling the section and any other value the
        // panel; the first int becomes flags and is forwarded unchanged.
        this.detail = i2;
        this.state$delegate = str;
        this.twelve = list;
        this.list = callback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.detail) {
            case 0:
                Composer d = (Composer) obj;
                return DetailScreensKt.readingsSection(this.state$delegate, this.twelve, this.list, this.flags, d, 0);
            default:
                Composer d2 = (Composer) obj;
                return DetailScreensKt.readingsPanel(this.state$delegate, this.twelve, this.list, this.flags, d2, 0);
        }
    }
}

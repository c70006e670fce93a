/*
 * Captures a list, a map and two ints, and forwards them with the composer to either the stats
 * grid section or its wrapper, passing 0 as the changed flags.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

public final class ListMapLambda implements kotlin.jvm.functions.Function2 {
    public final List items;
    public final int detail;
    public final Map insights;
    public final int state$delegate;
    public final int twelve;

    public ListMapLambda(List list, Map map, int i, int i2, int i3) {
        // The last constructor int picks the target: 0 calls statsGridSection and any other value
        // calls statsGridWrapper; the other two ints are passed through in the same order.
        this.detail = i3;
        this.items = list;
        this.insights = map;
        this.state$delegate = i;
        this.twelve = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (detail) {
            case 0:
                Composer d = (Composer) obj;
                return DetailScreensKt.statsGridSection(this.items, this.insights, this.state$delegate, this.twelve, d, 0);
            default:
                Composer d2 = (Composer) obj;
                return DetailScreensKt.statsGridWrapper(this.items, this.insights, this.state$delegate, this.twelve, d2, 0);
        }
    }
}

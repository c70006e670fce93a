/*
 * Acts as a two-argument composable-style lambda that renders either a tab's label or its icon
 * through MainActivity. It passes the captured label and index along with the Composer received at
 * call time.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class PairDispatch implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final String label;
    public final int index;

    /**
     * The third parameter is the index and the fourth the kind, so swapping them silently selects
     * the wrong branch or tab.
     */
    public PairDispatch(MainActivity mainActivity, String str, int i, int i1) {
        this.kind = i1;
        this.activity = mainActivity;
        this.label = str;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is unboxed but not forwarded; both branches pass 0 in its place.
        int intValue = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                MainActivity activity = this.activity;
                String str = this.label;
                return MainActivity.tabLabelContent(activity, str, this.index, composer, 0);
            default:
                MainActivity activity2 = this.activity;
                String str2 = this.label;
                return MainActivity.tabIconContent(activity2, str2, this.index, composer, 0);
        }
    }
}

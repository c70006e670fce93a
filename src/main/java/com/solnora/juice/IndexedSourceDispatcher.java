/*
 * Converts an integer argument into a call on one of six MainActivity handlers, each receiving the
 * value and the same captured MutableIntState.
 */
package com.solnora.juice;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public final class IndexedSourceDispatcher implements Function1 {
    public final int kind;
    public final MutableIntState state;

    public IndexedSourceDispatcher(int kind, MutableIntState stateHolder) {
        this.kind = kind;
        this.state = stateHolder;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // Unboxing happens before the switch, so a null or non-Integer argument throws whatever
        // the kind is.
        int intValue = ((Integer) value).intValue();
        MutableIntState stateHolder = this.state;
        // Kinds 0 to 4 each map to their own handler; 5 and any other value reach chargersTabI.
        switch (kind) {
            case 0: return MainActivity.deviceTabSource(intValue, stateHolder);
            case 1: return MainActivity.onAllApps(intValue, stateHolder);
            case 2: return MainActivity.onCharge(intValue, stateHolder);
            case 3: return MainActivity.deviceTab(intValue, stateHolder);
            case 4: return MainActivity.updateAppTab(intValue, stateHolder);
            default: return MainActivity.chargersTabI(intValue, stateHolder);
        }
    }
}

/*
 * A three-argument composable body over a captured list that renders it either as a flow row of
 * charts or as a column of insight items, depending on kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import kotlin.jvm.functions.Function3;

public final class ChartsInsightLambda implements Function3 {
    public final int kind;
    public final List items;

    public ChartsInsightLambda(int kind, List list) {
        this.kind = kind;
        this.items = list;
    }

    @Override
    public final Object invoke(Object target, Object arg1, Object arg2) {
        // Kind 0 leaves the switch and needs a FlowRowScope receiver; any other kind needs a
        // ColumnScope. The column path forwards the caller's int, while the row path passes 0
        // instead.
        switch (this.kind) {
            default: {
                ColumnScope scope = (ColumnScope)target;
                Composer c = (Composer)arg1;
                int n = (Integer)arg2;
                return InsightScreensKt.insightItemsColumn(this.items, scope, c, n);
            }
            case 0: 
        }
        FlowRowScope rs = (FlowRowScope)target;
        Composer c_2 = (Composer)arg1;
        int n_2 = (Integer)arg2;
        return ChartsKt.chartsRowBlock(this.items, rs, c_2, 0);
    }
}

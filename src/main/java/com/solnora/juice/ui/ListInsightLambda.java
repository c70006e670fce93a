/*
 * A composable body that renders a captured list at a captured index through one of five
 * renderers, picked by kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;
import kotlin.jvm.functions.Function2;

public final class ListInsightLambda implements Function2 {
    public final int kind;
    public final List items;
    public final int index;

    public ListInsightLambda(List list, int n, int kind) {
        this.kind = kind;
        this.items = list;
        this.index = n;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        Composer c = (Composer)target;
        int n = (Integer)arg;
        // Kind 0 draws a charts group, 1 the earbud items, 2 the month bars, and 3 leaves the
        // switch for the earbuds card; any other kind shows bullets. Kinds 1 to 3 forward the
        // caller's int, while the charts group and bullets pass 0.
        switch (this.kind) {
            default: {
                return UpdateDialogsKt.showBullets(this.items, this.index, c, 0);
            }
            case 0: {
                return ChartsKt.chartsGroupBlock(this.items, this.index, c, 0);
            }
            case 1: {
                return InsightScreensKt.earbudsItems(this.items, this.index, c, n);
            }
            case 2: {
                return InsightScreensKt.monthBarsContent(this.items, this.index, c, n);
            }
            case 3: 
        }
        return InsightScreensKt.updateEarbudsCard(this.items, this.index, c, n);
    }
}

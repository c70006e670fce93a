/*
 * A composable body with two constructors that reuse the card, items, index and flags fields for
 * two renderers. Kind 0 draws a watch update card and kind 1 a widget choice row, each casting the
 * shared Object fields back to the types its constructor stored.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.solnora.juice.update.WatchCard;
import com.solnora.juice.widget.WidgetConfigActivityKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WatchCardLambda implements Function2 {
    public final int kind;
    public final Object card;
    public final Object items;
    public final int index;
    public final Function1 callback;
    public final int flags;

    /**
     * Sets kind 1: card holds the String, items the List, index the first int and flags the
     * second.
     */
    public WatchCardLambda(int n, int n2, Function1 r, String string, List list) {
        this.kind = 1;
        this.card = string;
        this.items = list;
        this.index = n;
        this.callback = r;
        this.flags = n2;
    }

    /**
     * Sets kind 0: card holds the available update and items holds the Modifier, so items is a
     * List only for kind 1.
     */
    public WatchCardLambda(WatchCard.Available available, Function1 r, Modifier modifier, int n, int n2) {
        this.kind = 0;
        this.card = available;
        this.callback = r;
        this.items = modifier;
        this.index = n;
        this.flags = n2;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        // Kind 0 leaves the switch for the update card, and kind 1 takes the default. Neither
        // forwards the caller's int; both pass 0.
        switch (this.kind) {
            default: {
                Composer c_2 = (Composer)target;
                int n_2 = (Integer)arg;
                return WidgetConfigActivityKt.callChoice((String)this.card, (List)this.items, this.index, this.callback, this.flags, c_2, 0);
            }
            case 0: 
        }
        Composer c = (Composer)target;
        int n_3 = (Integer)arg;
        return WatchUpdateCardKt.watchUpdateCard((WatchCard.Available)this.card, this.callback, (Modifier)this.items, this.index, this.flags, c, 0);
    }
}

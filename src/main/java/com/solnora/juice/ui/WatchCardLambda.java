package com.solnora.juice.ui;

import Q.j_2;

import com.solnora.juice.update.WatchCard;
import com.solnora.juice.widget.WidgetConfigActivityKt;

import g0.o_2;

import java.util.List;

/**
 * Each constructor fixes kind. The first gives 1 for a choice row and the second gives 0 for a
 * watch update card, so card and items hold different types per kind.
 */
public final class WatchCardLambda implements Y4.e_2 {
    public final int kind;
    public final Object card;
    public final Object items;
    public final int index;
    public final Y4.c_2 callback;
    public final int flags;

    public WatchCardLambda(int n, int n2, Y4.c_2 r, String string, List list) {
        this.kind = 1;
        this.card = string;
        this.items = list;
        this.index = n;
        this.callback = r;
        this.flags = n2;
    }

    public WatchCardLambda(WatchCard.Available available, Y4.c_2 r, o_2 modifier, int n, int n2) {
        this.kind = 0;
        this.card = available;
        this.callback = r;
        // The modifier is kept in items, and kind 0 casts it back before the call.
        this.items = modifier;
        this.index = n;
        this.flags = n2;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        switch (this.kind) {
            default: {
                j_2 c_2 = (j_2)target;
                int n_2 = (Integer)arg;
                return WidgetConfigActivityKt.callChoice((String)this.card, (List)this.items, this.index, this.callback, this.flags, c_2, n_2);
            }
            case 0: 
        }
        j_2 c = (j_2)target;
        int n_3 = (Integer)arg;
        return WatchUpdateCardKt.watchUpdateCard((WatchCard.Available)this.card, this.callback, (o_2)this.items, this.index, this.flags, c, n_3);
    }
}

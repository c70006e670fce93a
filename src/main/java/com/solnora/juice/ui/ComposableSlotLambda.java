/*
 * Routes one invoke call to a row-scoped button body chosen by the stored mode, so a single class
 * can stand in for many three-argument slot lambdas. Modes 0 to 4 go to the settings screen
 * holder, 5 to 11 to the update dialogs holder, and 12 and 13 to the widget config holder. Every
 * other value draws a styled strip inline. Each button case passes its arguments through
 * unchanged; only the inline branch reads the third argument's bits itself.
 */
package com.solnora.juice.ui;

import J4.u_2;

import Q.G_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

import com.solnora.juice.widget.ComposableSingletons$WidgetConfigActivityKt;

import n0.w_2;

public final class ComposableSlotLambda implements f_2 {
    /**
     * Fixed at construction and read on every invoke; any value outside 0 to 13, negative ones
     * included, falls to the inline strip branch.
     */
    public final int mode;

    public ComposableSlotLambda(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        int mode = this.mode;
        // Cast once here and shared by every branch, so a second argument of another type fails
        // with ClassCastException before any branch runs.
        j_2 composer = (j_2) second;
        switch (mode) {
            case 0:
                return ComposableSingletons$SettingsScreenKt.cancelDialogButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 1:
                return ComposableSingletons$SettingsScreenKt.saveButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 2:
                return ComposableSingletons$SettingsScreenKt.cancelTextButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 3:
                return ComposableSingletons$SettingsScreenKt.leaveButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 4:
                return ComposableSingletons$SettingsScreenKt.cancelButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 5:
                return ComposableSingletons$UpdateDialogsKt.retryButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 6:
                return ComposableSingletons$UpdateDialogsKt.updateButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 7:
                return ComposableSingletons$UpdateDialogsKt.cancelButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 8:
                return ComposableSingletons$UpdateDialogsKt.laterButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 9:
                return ComposableSingletons$UpdateDialogsKt.gotItButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 10:
                return ComposableSingletons$UpdateDialogsKt.openSettingsButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 11:
                return ComposableSingletons$UpdateDialogsKt.notNowButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 12:
                return ComposableSingletons$WidgetConfigActivityKt.resetToDefaultButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            case 13:
                return ComposableSingletons$WidgetConfigActivityKt.doneButton((androidx.compose.foundation.layout.RowScope) first, composer, (Integer) third);
            default:
                {
                    // Only this branch reads first as a style; every button case casts it to
                    // androidx.compose.foundation.layout.RowScope instead.
                    q.c_2 panelStyle = (q.c_2) first;
                    // Unboxing throws NullPointerException if the third argument is null.
                    int intValue = (Integer) third;
                    // Fills bits 1 and 2 from f(panelStyle) only when the caller left them clear:
                    // third = 0 becomes 4 or 2, while third = 18 keeps its own bits.
                    if ((intValue & 6) == 0) {
                        intValue |= ((G_2) composer).f(panelStyle) ? 4 : 2;
                    }
                    // Only a value whose bits under 0x13 are exactly 18 gives false: 18 gives
                    // false, 19 gives true with forced = 1, and the 4 or 2 set above both give
                    // true.
                    boolean changed = (intValue & 0x13) != 18;
                    int forced = intValue & 1;
                    G_2 impl = (G_2) composer;
                    if (impl.O(forced, changed)) {
                        // Padded, full-width strip filled with the style's colour
                        u.n_2.a(o.y_2.f(u.o0_2.d(u.o0_2.c(u.b_2.v(g0.l_2.a, 0.0F, q.e_2.l, 1), 1.0F), q.e_2.k), panelStyle.c_3,
                                w_2.b), composer, 0);
                    } else {
                        // Taken when O returns false, so nothing is drawn on this call.
                        impl.R();
                    }
                    // Returned on both paths, whether or not anything was drawn.
                    return u_2.a;
                }
        }
    }
}

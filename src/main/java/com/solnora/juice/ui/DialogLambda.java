/*
 * Holds the arguments for one of two composables in shared fields. The Updates.Ui constructor sets
 * kind 1, which leads to the update settings rows, and the ExactState constructor sets kind 0,
 * which leads to the exact screen footer. The fields have loose types (Object, Function) because
 * each constructor stores different types in them, and invoke casts them back according to kind.
 * The first invoke argument is the composer and the second is an Integer.
 */
package com.solnora.juice.ui;

import androidx.compose.material3.ListItemColors;
import androidx.compose.runtime.Composer;
import com.solnora.juice.update.Updates;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2 {
    public final int kind;
    public final int flags;
    /**
     * first holds a ListItemColors for kind 1 and a share callback for kind 0; second holds a Long
     * for kind 1 and a dismiss callback for kind 0.
     */
    public final Object first;
    public final Function0 action;
    public final Function handler;
    public final Object second;
    public final Function0 sixteen;
    public final Object state$delegate;
    public final int twelve;

    public DialogLambda(Updates.Ui ui, ListItemColors updateStatus, Function0 block, Function1 curatedUrlFn, Function0 onTrackPage, Long l, int i, int i2) {
        // kind is set by whichever constructor runs rather than passed in, so the casts in invoke
        // match the types that were stored.
        this.kind = 1;
        this.state$delegate = ui;
        this.first = updateStatus;
        this.sixteen = block;
        this.handler = curatedUrlFn;
        this.action = onTrackPage;
        this.second = l;
        this.twelve = i;
        this.flags = i2;
    }

    public DialogLambda(ExactState exactState, Function0 onTryAgain, Function0 onOpenSettings, Function0 onShareLinkCode, Function0 onShowDetails, Function0 onDismiss, int i, int i2) {
        this.kind = 0;
        this.state$delegate = exactState;
        this.sixteen = onTryAgain;
        this.action = onOpenSettings;
        this.first = onShareLinkCode;
        this.handler = onShowDetails;
        this.second = onDismiss;
        this.twelve = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer d = (Composer) obj;
                // The unboxed Integer goes last, after the two ints captured at construction, so
                // obj2 must not be null on this path.
                int changed2 = ((Integer) obj2).intValue();
                ExactState exactState = (ExactState) this.state$delegate;
                Function0 onTryAgain = this.sixteen;
                Function0 onOpenSettings = this.action;
                Function0 onShareLinkCode = (Function0) this.first;
                int changed3 = this.twelve;
                int flags = this.flags;
                return InsightScreensKt.exactScreenFooter(exactState, onTryAgain, onOpenSettings, onShareLinkCode, (Function0) this.handler, (Function0) this.second, changed3, flags, d, changed2);
            default:
                Composer d2 = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                Updates.Ui ui = (Updates.Ui) this.state$delegate;
                ListItemColors status = (ListItemColors) this.first;
                Function0 checkNow = this.sixteen;
                Function1 onToggleAlways = (Function1) this.handler;
                Function0 openCachedApk = this.action;
                // A null Long from the constructor stays null here, because the cast alone does
                // not unbox it.
                Long cachedBytes = (Long) this.second;
                int progress = this.twelve;
                int dailyFetches = this.flags;
                return UpdateDialogsKt.showUpdateSettingsRows(ui, status, checkNow, onToggleAlways, openCachedApk, cachedBytes, progress, dailyFetches, d2, 0);
        }
    }
}

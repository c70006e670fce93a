package com.solnora.juice.ui;

import Q.j_2;
import com.solnora.juice.update.Updates;

/**
 * Holds the arguments for one of two footers. The constructor sets kind, and the field names do
 * not describe what each field holds.
 */
public final class DialogLambda implements Y4.e_2 {
    public final int kind;
    public final int flags;
    public final Object first;
    public final Y4.a_2 action;
    public final J4.c_2 handler;
    public final Object second;
    public final Y4.a_2 sixteen;
    public final Object state$delegate;
    public final int twelve;

    /**
     * Sets kind 1. The ui, status, three callbacks, cached byte count and both ints are handed on
     * to the update settings rows.
     */
    public DialogLambda(Updates.Ui ui, M.O_2 updateStatus, Y4.a_2 block, Y4.c_2 curatedUrlFn, Y4.a_2 onTrackPage, Long l, int i, int i2) {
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

    /**
     * Sets kind 0. The exact state and the five callbacks go to the exact-screen footer along with
     * both ints.
     */
    public DialogLambda(ExactState exactState, Y4.a_2 onTryAgain, Y4.a_2 onOpenSettings, Y4.a_2 onShareLinkCode, Y4.a_2 onShowDetails, Y4.a_2 onDismiss, int i, int i2) {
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
        // Each cast below relies on the constructor that set kind. Reading a field as the other
        // shape's type throws ClassCastException.
        switch (this.kind) {
            case 0:
                j_2 d = (j_2) obj;
                int changed2 = ((Integer) obj2).intValue();
                ExactState exactState = (ExactState) this.state$delegate;
                Y4.a_2 onTryAgain = this.sixteen;
                Y4.a_2 onOpenSettings = this.action;
                Y4.a_2 onShareLinkCode = (Y4.a_2) this.first;
                int changed3 = this.twelve;
                int flags = this.flags;
                return InsightScreensKt.exactScreenFooter(exactState, onTryAgain, onOpenSettings, onShareLinkCode, (Y4.a_2) this.handler, (Y4.a_2) this.second, changed3, flags, d, changed2);
            default:
                j_2 d2 = (j_2) obj;
                int changed = ((Integer) obj2).intValue();
                Updates.Ui ui = (Updates.Ui) this.state$delegate;
                M.O_2 status = (M.O_2) this.first;
                Y4.a_2 checkNow = this.sixteen;
                Y4.c_2 onToggleAlways = (Y4.c_2) this.handler;
                Y4.a_2 openCachedApk = this.action;
                Long cachedBytes = (Long) this.second;
                int progress = this.twelve;
                int dailyFetches = this.flags;
                return UpdateDialogsKt.showUpdateSettingsRows(ui, status, checkNow, onToggleAlways, openCachedApk, cachedBytes, progress, dailyFetches, d2, changed);
        }
    }
}

package com.solnora.juice.ui;

import Q.j_2;

public final class UpdateDialogLambda implements Y4.e_2 {
    public final int kind;
    public final Y4.a_2 action;

    public UpdateDialogLambda(int kind, Y4.a_2 r) {
        this.kind = kind;
        this.action = r;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        j_2 c = (j_2)target;
        int n = (Integer)arg;
        // Kind 0 draws the allow button and 1 the not-now button after the switch. Any other kind
        // draws the what's-new dismiss button, all with one action.
        switch (this.kind) {
            default: {
                return UpdateDialogsKt.whatsNewDismissButton(this.action, c, n);
            }
            case 0: {
                return UpdateDialogsKt.installPermissionAllowButton(this.action, c, n);
            }
            case 1: 
        }
        return UpdateDialogsKt.installPermissionNotNowButton(this.action, c, n);
    }
}

package com.solnora.juice.ui;

import Q.j_2;

public final class SettingsLambda implements Y4.e_2 {
    public final int kind;
    public final Q.b0_2 first;
    public final Q.b0_2 second;
    public final SettingsActions state$delegate;

    /**
     * Both states are passed on in the order given. Kind 0 draws the dialog host section and any
     * other value the dialog host.
     */
    public SettingsLambda(SettingsActions settingsActions, Q.b0_2 mutableState, Q.b0_2 mutableState2, int i) {
        this.kind = i;
        this.state$delegate = settingsActions;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                j_2 d = (j_2) obj;
                return SettingsScreenKt.renameDialogHostSection(this.state$delegate, this.first, this.second, d, ((Integer) obj2).intValue());
            default:
                j_2 d2 = (j_2) obj;
                return SettingsScreenKt.renameDialogHost(this.state$delegate, this.first, this.second, d2, ((Integer) obj2).intValue());
        }
    }
}

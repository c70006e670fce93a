package com.solnora.juice.ui;

import Q.j_2;
import com.solnora.juice.update.Updates;

public final class JuiceContentLambda implements Y4.e_2 {
    public final int kind;
    public final int flags;
    public final Object state$delegate;

    /**
     * Always kind 0 with the tab click callback; i is stored as flags.
     */
    public JuiceContentLambda(Y4.c_2 onTabClick, int i) {
        this.kind = 0;
        this.flags = i;
        this.state$delegate = onTabClick;
    }

    /**
     * The first int is flags and the second is kind. Kind 0 expects a callback, 1 a settings flow
     * and any other value the update ui.
     */
    public JuiceContentLambda(Object obj, int i, int i2) {
        this.kind = i2;
        this.state$delegate = obj;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Y4.c_2 onTabClick = (Y4.c_2) this.state$delegate;
                j_2 d = (j_2) obj;
                return JuiceUiKt.floatingNavItems(this.flags, onTabClick, d, ((Integer) obj2).intValue());
            case 1:
                t0.f_2 settingsFlow = (t0.f_2) this.state$delegate;
                j_2 d2 = (j_2) obj;
                return SettingsScreenKt.replayPlainIcon(settingsFlow, this.flags, d2, ((Integer) obj2).intValue());
            default:
                Updates.Ui ui = (Updates.Ui) this.state$delegate;
                j_2 d3 = (j_2) obj;
                return UpdateDialogsKt.showUpdateHost(ui, this.flags, d3, ((Integer) obj2).intValue());
        }
    }
}

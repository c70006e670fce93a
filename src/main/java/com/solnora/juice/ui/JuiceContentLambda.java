/*
 * Runs one of three composable calls behind a Function2: kind 0 renders floating nav items, kind 1
 * replays a plain settings icon, and any other kind shows the update host. Each path casts the
 * stored object to the type its target expects, so the kind and the object must be supplied
 * together.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import com.solnora.juice.update.Updates;

public final class JuiceContentLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int flags;
    public final Object state$delegate;

    /**
     * Shortcut for kind 0 that stores a tab click callback.
     */
    public JuiceContentLambda(kotlin.jvm.functions.Function1 onTabClick, int i) {
        this.kind = 0;
        this.flags = i;
        this.state$delegate = onTabClick;
    }

    public JuiceContentLambda(Object obj, int i, int i2) {
        this.kind = i2;
        this.state$delegate = obj;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function1 onTabClick = (kotlin.jvm.functions.Function1) this.state$delegate;
                Composer d = (Composer) obj;
                return JuiceUiKt.floatingNavItems(this.flags, onTabClick, d, 0);
            case 1:
                androidx.compose.ui.graphics.vector.ImageVector settingsFlow = (androidx.compose.ui.graphics.vector.ImageVector) this.state$delegate;
                Composer d2 = (Composer) obj;
                // This is the only path that forwards the invoke Integer, so obj2 must be a
                // non-null Integer here.
                return SettingsScreenKt.replayPlainIcon(settingsFlow, this.flags, d2, ((Integer) obj2).intValue());
            default:
                Updates.Ui ui = (Updates.Ui) this.state$delegate;
                Composer d3 = (Composer) obj;
                return UpdateDialogsKt.showUpdateHost(ui, this.flags, d3, 0);
        }
    }
}

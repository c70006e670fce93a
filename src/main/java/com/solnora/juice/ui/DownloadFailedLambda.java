/*
 * A composable body for a failed download that draws either the update dialog's icon or its title
 * from the captured failure.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import com.solnora.juice.update.Updates;

public final class DownloadFailedLambda implements Function2 {
    public final int kind;
    public final Updates.Download.Failed failure;

    public DownloadFailedLambda(Updates.Download.Failed failed, int kind) {
        this.kind = kind;
        this.failure = failed;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        Composer c = (Composer)target;
        int n = (Integer)arg;
        // Kind 0 leaves the switch for the icon, and every other kind draws the title. Both pass 0
        // rather than the caller's int.
        switch (this.kind) {
            default: {
                return UpdateDialogsKt.updateDialogTitle(this.failure, c, 0);
            }
            case 0: 
        }
        return UpdateDialogsKt.updateDialogIcon(this.failure, c, 0);
    }
}

/*
 * Renders a stored string as a Compose two-argument lambda of Composer and changed Integer. Kind 0
 * calls DeviceScreensKt.sourceTagText and any other kind calls UpdateDialogsKt.whatsNewTitle, each
 * given the text and 0 as the last argument.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class TextDialogContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;

    public TextDialogContent(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        String text = this.text;
        switch (kind) {
            case 0:
                return DeviceScreensKt.sourceTagText(text, composer, 0);
            default:
                return UpdateDialogsKt.whatsNewTitle(text, composer, 0);
        }
    }
}

/*
 * Holds three strings and an int so that one Function2 can call either the big value wrapper or
 * the explain section, with the composer taken from the first argument.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class DetailLambda implements kotlin.jvm.functions.Function2 {
    public final int detail;
    public final String first;
    public final String state$delegate;
    public final String twelve;
    public final int flags;

    public DetailLambda(String str, String str2, String str3, int i, int i2) {
        // The last constructor int picks the target: 0 calls bigValueWrapper and any other value
        // calls explainSection.
        this.detail = i2;
        this.state$delegate = str;
        this.twelve = str2;
        this.first = str3;
        this.flags = i;
    }

    /**
     * The second argument is ignored and 0 is passed as the changed flags, so the int stored in
     * flags is a separate value that is forwarded unchanged.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (detail) {
            case 0:
                Composer d = (Composer) obj;
                return DetailScreensKt.bigValueWrapper(this.state$delegate, this.twelve, this.first, this.flags, d, 0);
            default:
                Composer d2 = (Composer) obj;
                return DetailScreensKt.explainSection(this.state$delegate, this.twelve, this.first, this.flags, d2, 0);
        }
    }
}

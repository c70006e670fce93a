package com.solnora.juice.ui;

import E0.s_2;

/**
 * Kind 0 casts the argument to s_2. Kind 1 and any other value cast it to Integer, and a mistyped
 * argument fails in the cast.
 */
public final class SettingsValueHandler implements Y4.c_2 {
    public final int kind;
    public final Q.Z_2 value;

    public SettingsValueHandler(int kind, Q.Z_2 value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.value$settings_release$lambda$11(this.value, (s_2) arg);
            case 1:
                return SettingsScreenKt.openSec$lambda$15((Integer) arg, this.value);
            default:
                return SettingsScreenKt.bgSec$lambda$17((Integer) arg, this.value);
        }
    }
}

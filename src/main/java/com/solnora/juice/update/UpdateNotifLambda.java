package com.solnora.juice.update;

import Y4.c_2;

/**
 * Throws ClassCastException if handed anything other than a String.
 */
public final class UpdateNotifLambda implements c_2 {
    @Override
    public final Object invoke(Object value) {
        String input = (String) value;
        return UpdateNotif.toBulletLine(input);
    }
}

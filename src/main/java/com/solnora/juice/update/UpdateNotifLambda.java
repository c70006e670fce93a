/*
 * Casts its single argument to String and returns whatever UpdateNotif.toBulletLine makes of it.
 */
package com.solnora.juice.update;

import kotlin.jvm.functions.Function1;

public final class UpdateNotifLambda implements Function1 {
    @Override
    public final Object invoke(Object value) {
        String input = (String) value;
        return UpdateNotif.toBulletLine(input);
    }
}

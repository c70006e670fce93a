/*
 * Lets callers obtain Updates.current() lazily through a no-argument function.
 */
package com.solnora.juice.update;

import kotlin.jvm.functions.Function0;

public final class UpdatesLambda implements Function0 {
    @Override
    public final Object invoke() {
        return Updates.current();
    }
}

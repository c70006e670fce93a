package com.solnora.juice.update;

import Y4.a_2;

/**
 * Calls Updates.current() afresh on each invoke; nothing is cached here.
 */
public final class UpdatesLambda implements a_2 {
    @Override
    public final Object invoke() {
        return Updates.current();
    }
}

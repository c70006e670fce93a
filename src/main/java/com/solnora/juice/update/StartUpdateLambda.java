/*
 * Adapts UpdateProgress.updateDownloadProgress to a two-argument function by casting both
 * arguments to Long and returning its result.
 */
package com.solnora.juice.update;

import kotlin.jvm.functions.Function2;

public final class StartUpdateLambda implements Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return UpdateProgress.updateDownloadProgress((Long) first, (Long) second);
    }
}

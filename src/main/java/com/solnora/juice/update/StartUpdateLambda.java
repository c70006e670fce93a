package com.solnora.juice.update;

import Y4.e_2;

public final class StartUpdateLambda implements e_2 {
    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments are cast to Long; any other type throws ClassCastException.
        return Updates$startUpdate$1.updateDownloadProgress((Long) first, (Long) second);
    }
}

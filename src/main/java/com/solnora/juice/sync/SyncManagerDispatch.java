/*
 * Produces one of two objects from a SyncManager on demand. Kind 0 builds a payload through
 * SyncManagerPushSelfKt, and any other kind creates a data client. Each invoke calls the factory
 * again.
 */
package com.solnora.juice.sync;

import kotlin.jvm.functions.Function0;

public final class SyncManagerDispatch implements Function0<Object> {
    public final int kind;
    public final SyncManager manager;

    public SyncManagerDispatch(SyncManager syncManager, int i) {
        this.kind = i;
        this.manager = syncManager;
    }

    @Override
    public final Object invoke() {
        Object invoke;
        switch (this.kind) {
            case 0:
                invoke = SyncManagerPushSelfKt.buildPayload(this.manager);
                return invoke;
            default:
                invoke = SyncManager.createDataClient(this.manager);
                return invoke;
        }
    }
}

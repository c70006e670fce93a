package com.solnora.juice.sync;

import Y4.a_2;

public final class SyncManagerDispatch implements a_2 {
    public final int kind;
    public final SyncManager manager;

    public SyncManagerDispatch(SyncManager syncManager, int i) {
        this.kind = i;
        this.manager = syncManager;
    }

    /**
     * Kind 0 builds the payload and any other kind creates the data client, both from the manager
     * captured at construction.
     */
    @Override
    public final Object invoke() {
        Object invoke;
        switch (this.kind) {
            case 0:
                invoke = SyncManager$pushSelf$1.buildPayload(this.manager);
                return invoke;
            default:
                invoke = SyncManager.createDataClient(this.manager);
                return invoke;
        }
    }
}

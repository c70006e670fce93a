package com.solnora.juice.sync;

import Y4.c_2;

import com.solnora.juice.data.Prefs;

public final class PrefsKeyDispatch implements c_2 {
    public final String key;
    public final int kind;

    public PrefsKeyDispatch(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    /**
     * Kind 0 adds the key as a peer in the given Prefs. Any other kind removes it.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SyncManager.addPeer(this.key, (Prefs) obj);
            default:
                return SyncManager.removePeer(this.key, (Prefs) obj);
        }
    }
}

/*
 * Produces a Prefs update for one peer key. Invoking it with the current Prefs returns the result
 * of adding the key for kind 0, or of removing it for any other kind.
 */
package com.solnora.juice.sync;

import kotlin.jvm.functions.Function1;

import com.solnora.juice.data.Prefs;

public final class PrefsKeyDispatch implements Function1<Prefs, Prefs> {
    public final String key;
    public final int kind;

    public PrefsKeyDispatch(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override
    public final Prefs invoke(Prefs obj) {
        switch (this.kind) {
            case 0:
                return SyncManager.addPeer(this.key, (Prefs) obj);
            default:
                return SyncManager.removePeer(this.key, (Prefs) obj);
        }
    }
}

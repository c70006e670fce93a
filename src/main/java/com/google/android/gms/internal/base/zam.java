package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

/**
 * Every instance is sized 10; the class adds nothing else to LruCache.
 */
public final class zam extends LruCache {
    public zam() {
        super(10);
    }
}

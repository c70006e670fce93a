package com.google.android.gms.internal.base;

import cache.SizedCache;

/**
 * Every instance is sized 10; the class adds nothing else to SizedCache.
 */
public final class zam extends SizedCache {
    public zam() {
        super(10);
    }
}

/*
 * Defers a dump call until a FileDescriptor is available. It stores a target and its arguments,
 * and on invoke passes them to Exact.dumpBinder for kind 0 or Exact.dumpService otherwise.
 */
package com.solnora.juice.insights;

import android.os.IBinder;

import java.io.FileDescriptor;

import kotlin.jvm.functions.Function1;

public final class DumpDispatch implements Function1<Object, Object> {
    public final String[] args;
    public final int kind;
    public final Object target;

    public DumpDispatch(Object obj, String[] strArr, int i) {
        this.kind = i;
        this.target = obj;
        this.args = strArr;
    }

    /**
     * The target must be an IBinder for kind 0 and a String for any other kind; a mismatch fails
     * at the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        Object g;
        switch (this.kind) {
            case 0:
                g = Exact.dumpBinder((IBinder) this.target, this.args, (FileDescriptor) obj);
                return g;
            default:
                g = Exact.dumpService((String) this.target, this.args, (FileDescriptor) obj);
                return g;
        }
    }
}

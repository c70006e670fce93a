/*
 * Maps kind to a one-argument callback that works with the stored long value. Kinds 3 to 8 and
 * every kind above 8 or below 0 pass the value and the argument to one SampleDao_Impl query or
 * delete. Kind 2 resumes a waiting continuation. Kind 1 stores a handle description in a property
 * map. Kind 0 builds a draw cache entry. The argument is cast per kind, so the caller has to pass
 * the type that its kind expects.
 */
package app.dispatch;

import com.solnora.juice.data.SampleDao_Impl;

public final class DelegateLambda
implements Y4.c_2 {
    public final int kind;
    public final long value;

    public DelegateLambda(int n, long l) {
        this.kind = n;
        this.value = l;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        Object object2 = object;
        switch (n) {
            // Any kind not matched below, including negatives and values above 8, queries samples
            // since the stored value.
            default: {
                return SampleDao_Impl.querySamplesSince(this.value, (V1.a_2)object2);
            }
            case 8: {
                return SampleDao_Impl.deleteHeatBefore(this.value, (V1.a_2)object2);
            }
            case 7: {
                return SampleDao_Impl.deleteSamplesBefore(this.value, (V1.a_2)object2);
            }
            case 6: {
                return SampleDao_Impl.queryRunByStart(this.value, (V1.a_2)object2);
            }
            case 5: {
                return SampleDao_Impl.queryRunsSince(this.value, (V1.a_2)object2);
            }
            case 4: {
                return SampleDao_Impl.querySessionsSince(this.value, (V1.a_2)object2);
            }
            case 3: {
                return SampleDao_Impl.deleteSessionsBefore(this.value, (V1.a_2)object2);
            }
            // The callback and continuation fields are read from the awaiter, and both must be
            // non-null for anything to happen. Then the callback gets the stored long. If it
            // throws, the throwable goes through m4.a_2.n, and the continuation resumes with that
            // instead of the exception spreading to the caller.
            case 2: {
                long l = this.value;
                Q.b_2 awaiter = (Q.b_2)object;
                Y4.c_2 callback = awaiter.b;
                if (callback != null) {
                    i5.m_2 continuation = awaiter.a;
                    if (continuation != null) {
                        Object result;
                        try {
                            result = callback.invoke(l);
                        } catch (Throwable e) {
                            result = m4.a_2.n(e);
                        }
                        continuation.resumeWith(result);
                    }
                }
                return J4.u_2.a;
            }
            case 1: {
                O0.v_2 properties = (O0.v_2)object;
                O0.u_2 key = L.P_2.c;
                Handle handle = Handle.Cursor;
                L.N_2 anchor = L.N_2.Middle;
                // The stored value becomes the second field of the L.O_2 put under key L.P_2.c,
                // paired with Handle.Cursor, anchor Middle and true.
                properties.a(key, new L.O_2(handle, this.value, anchor, true));
                return J4.u_2.a;
            }
            case 0: {
                k0.c_2 cacheScope = (k0.c_2)object;
                // The float in the high 32 bits of cacheScope.a.e() is halved; for example 100.0
                // gives 50.0. That same half value shapes the outline and is handed to DrawLambda.
                float f = Float.intBitsToFloat((int)(cacheScope.a.e() >> 32)) / 2.0f;
                n0.y_2 outline = a5.a_2.h(cacheScope, f);
                // The stored long goes into the filter along with the fixed 5.
                n0.j_2 filter = new n0.j_2(5, this.value);
                return cacheScope.a(new DrawLambda(f, outline, filter, 0));
            }
        }
    }
}

/*
 * Wraps a Y3.c_2 and keeps a single entry keyed by the two long inputs and the mode. On a match it
 * returns the stored position; otherwise it calls the delegate and replaces the entry.
 */
package app.compose.lambda;

import h1.B_2;

// Reuses the last computed result while the inputs stay the same.
public final class CachedResultProvider implements B_2 {
    public d1.l_2 cachedEnd;
    public d1.j_2 cachedResult;
    public d1.m_2 cachedMode;
    public d1.l_2 cachedStart;
    public final Y3.c_2 delegate;

    public CachedResultProvider(Y3.c_2 measurer) {
        this.delegate = measurer;
    }

    @Override
    public final long e(d1.k_2 measureScope, long j, d1.m_2 layoutMode, long j2) {
        d1.j_2 result = this.cachedResult;
        // A hit needs start, mode and end all to match. measureScope is not compared, and null
        // cached fields, as before the first call, count as a miss.
        if (result != null) {
            d1.l_2 start = this.cachedStart;
            boolean endMatches = false;
            boolean startMatches = start == null ? false : d1.l_2.a(start.a, j);
            boolean modeMatches = this.cachedMode == layoutMode;
            d1.l_2 end = this.cachedEnd;
            if (end != null) {
                endMatches = d1.l_2.a(end.a, j2);
            }
            if (startMatches && modeMatches && endMatches) {
                return result.a;
            }
        }
        Y3.c_2 measurer = this.delegate;
        long position = measurer.e(measureScope, j, layoutMode, j2);
        // Every miss overwrites the one entry, so alternating between two inputs calls the
        // delegate each time.
        this.cachedStart = new d1.l_2(j);
        this.cachedMode = layoutMode;
        this.cachedEnd = new d1.l_2(j2);
        this.cachedResult = new d1.j_2(position);
        return position;
    }
}

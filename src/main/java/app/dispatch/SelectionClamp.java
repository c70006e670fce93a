/*
 * Clamps and maps packed positions between two coordinate holders, then queries a text layout.
 * clampToBounds limits a position to the visible region when startCoordinates is set. mapToStart
 * and mapToEnd convert between the two holders only when both are attached. getOffsetForPosition
 * and isInBounds chain these calls and then ask the layout. startCoordinates starts null and has
 * to be set by the caller before any clamping or mapping happens.
 */
package app.dispatch;

public final class SelectionClamp {
    public final R0.L_2 layout;
    public E0.s_2 startCoordinates;
    public E0.s_2 endCoordinates;

    public SelectionClamp(R0.L_2 textLayout, E0.s_2 coordinates) {
        this.layout = textLayout;
        this.startCoordinates = null;
        this.endCoordinates = coordinates;
    }

    // Positions are packed as two float bit patterns: x in the high and y in the low 32 bits.
    public final long clampToBounds(long l) {
        // The bounds start as m0.c_2.e and stay that way when startCoordinates is null or the
        // visible rect comes back null.
        m0.c_2 bounds = m0.c_2.e;
        E0.s_2 start = this.startCoordinates;
        if (start != null) {
            m0.c_2 visible;
            // When start is attached, the visible rect comes from end.M(start, true), or null if
            // end is missing; when it is not attached, the default stays.
            if (start.S()) {
                E0.s_2 end = this.endCoordinates;
                visible = end != null ? end.M(start, true) : null;
            } else {
                visible = bounds;
            }
            if (visible != null) {
                bounds = visible;
            }
        }
        float f = Float.intBitsToFloat((int)(l >> 32));
        float f2 = bounds.a;
        // x is clamped into [a, c_3]; with a 0 and c_3 100, -5 gives 0, 130 gives 100 and 40 stays
        // 40.
        float f3 = !(f < f2) ? ((f = Float.intBitsToFloat((int)(l >> 32))) > bounds.c_3 ? bounds.c_3 : Float.intBitsToFloat((int)(l >> 32))) : f2;
        float f4 = Float.intBitsToFloat((int)(l & 0xFFFFFFFFL));
        float f5 = bounds.b;
        // y is clamped the same way into [b, d].
        float f6 = !(f4 < f5) ? ((f4 = Float.intBitsToFloat((int)(l & 0xFFFFFFFFL))) > bounds.d ? bounds.d : Float.intBitsToFloat((int)(l & 0xFFFFFFFFL))) : f5;
        int n = Float.floatToRawIntBits(f3);
        return (long)n << 32 | (long)Float.floatToRawIntBits(f6) & 0xFFFFFFFFL;
    }

    public final int getOffsetForPosition(long l, boolean bl) {
        if (bl) {
            // Clamping is optional here; when bl is false, points outside the bounds are mapped
            // without change.
            l = this.clampToBounds(l);
        }
        l = this.mapToStart(l);
        // The offset is looked up with the mapped position, never the raw one.
        return this.layout.b.g(l);
    }

    public final boolean isInBounds(long l) {
        // Unlike getOffsetForPosition, this always clamps before mapping.
        l = this.mapToStart(this.clampToBounds(l));
        int n = (int)(l & 0xFFFFFFFFL);
        float f = Float.intBitsToFloat(n);
        R0.L_2 textLayout = this.layout;
        int line = textLayout.b.e(f);
        n = (int)(l >> 32);
        // The line is found from y; the point counts as inside when x lies between d(line) and
        // e(line), both ends included.
        return Float.intBitsToFloat(n) >= textLayout.d(line) && Float.intBitsToFloat(n) <= textLayout.e(line);
    }

    public final long mapToStart(long l) {
        E0.s_2 end;
        E0.s_2 start = this.startCoordinates;
        // Both holders must be attached; otherwise the position comes back unchanged, so mapping
        // is a no-op until then.
        if (start != null && start.S() && (end = this.endCoordinates) != null && end.S()) {
            return start.z(end, l);
        }
        return l;
    }

    public final long mapToEnd(long l) {
        E0.s_2 end;
        E0.s_2 start = this.startCoordinates;
        if (start != null && start.S() && (end = this.endCoordinates) != null && end.S()) {
            return end.z(start, l);
        }
        return l;
    }
}

/*
 * Maps offsets one to one: a() and b() return their input unchanged. Before returning, each sends
 * offsets that are in range to an InputUtils validator along with the two lengths given at
 * construction.
 */
package app.dispatch;

public final class OffsetMap
implements W0.p_2 {
    public final int originalLength;
    public final int transformedLength;

    public OffsetMap(int n, int n2) {
        this.originalLength = n;
        this.transformedLength = n2;
    }

    @Override
    public int a(int n) {
        // Only offsets from 0 to transformedLength inclusive are validated; anything outside
        // returns unchecked.
        if (0 <= n && n <= this.transformedLength) {
            InputUtils.validateOriginalToTransformed(n, this.originalLength, n);
        }
        return n;
    }

    @Override
    public int b(int n) {
        // Only offsets from 0 to originalLength inclusive are validated here.
        if (0 <= n && n <= this.originalLength) {
            InputUtils.validateTransformedToOriginal(n, this.transformedLength, n);
        }
        return n;
    }
}

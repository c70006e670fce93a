/*
 * Supplies a fixed long from construction; a() returns it every time.
 */
package app.dispatch;

public final class ConstantLong
implements L.o_2 {
    public final long value;

    public ConstantLong(long l) {
        this.value = l;
    }

    @Override
    public final long a() {
        return this.value;
    }
}

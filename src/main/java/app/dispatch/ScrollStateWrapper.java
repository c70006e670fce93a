package app.dispatch;

/**
 * Scrolling goes to the wrapped state. a() answers with the offset-below-maximum check and c()
 * with the offset-above-zero check for the position.
 */
public final class ScrollStateWrapper
implements r.Y0_2 {
    public final r.Y0_2 delegate;
    public final Q.w_2 atStart;
    public final Q.w_2 atEnd;

    public ScrollStateWrapper(r.Y0_2 scrollableState, ScrollerPosition position) {
        this.delegate = scrollableState;
        this.atStart = Q.f_2.p(new ScrollCheck(position, 0));
        this.atEnd = Q.f_2.p(new ScrollCheck(position, 1));
    }

    @Override
    public final boolean a() {
        return (Boolean)this.atStart.getValue();
    }

    @Override
    public final float b(float f) {
        return this.delegate.b(f);
    }

    @Override
    public final boolean c() {
        return (Boolean)this.atEnd.getValue();
    }

    @Override
    public final Object d(o.o0_2 priority, Y4.e_2 block, Q4.c_2 continuation) {
        return this.delegate.d(priority, block, continuation);
    }

    @Override
    public final boolean e() {
        return this.delegate.e();
    }
}

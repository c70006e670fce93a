/*
 * A three-argument composable lambda with two kinds. Kind 0 builds a scroll modifier for a
 * ScrollerPosition: it reads the layout direction, keeps three values in the composer's slots and
 * hands a ScrollStateWrapper to r.M0_2.b. Any other kind forwards callback, style and flag to
 * o1.a.a. Each constructor fixes the kind, so the fields cast in invoke always match.
 */
package app.dispatch;

import M.G1_2;
import M.h1_2;
import M.o1;

public final class LayoutLambda
implements Y4.f_2 {
    public final int kind;
    public final Object source;
    public final boolean flag;
    public final s.k_2 callback;

    public LayoutLambda(s.k_2 uiKey, h1_2 style, boolean bl) {
        this.kind = 1;
        this.callback = uiKey;
        this.source = style;
        this.flag = bl;
    }

    public LayoutLambda(ScrollerPosition position, boolean bl, s.k_2 uiKey) {
        this.kind = 0;
        this.source = position;
        this.flag = bl;
        this.callback = uiKey;
    }

    @Override
    public final Object c(Object object, Object object2, Object object3) {
        switch (this.kind) {
            default: {
                G1_2 scope = (G1_2)object;
                Q.j_2 composer = (Q.j_2)object2;
                o1.a.a(this.callback, null, (h1_2)this.source, this.flag, 0L, composer, 196608);
                return J4.u_2.a;
            }
            case 0: {
                g0.o_2 modifier = (g0.o_2)object;
                Q.j_2 composer = (Q.j_2)object2;
                Q.G_2 composerImpl = (Q.G_2)composer;
                composerImpl.W(-2137546592);
                Object object4 = composerImpl.j(H0.o0_2.n);
                // bl is true only when the composer's H0.o0_2.n value is Rtl.
                boolean bl = object4 == d1.m_2.Rtl;
                ScrollerPosition position = (ScrollerPosition)this.source;
                Q.k0_2 orientationState = position.orientation;
                // bl2 is false only for a horizontal orientation under Rtl; vertical, or any
                // non-Rtl direction, gives true.
                boolean bl2 = (r.z0_2)orientationState.getValue() == r.z0_2.Vertical || !bl;
                boolean bl3 = composerImpl.f(position);
                Object object5 = composerImpl.L();
                Q.c_2 empty = Q.i_2.a;
                // The PositionLambda is rebuilt and stored with f0 when bl3 is true or the slot
                // holds the Q.i_2.a sentinel; otherwise the stored one is reused.
                if (bl3 || object5 == empty) {
                    object5 = new PositionLambda(position, 1);
                    composerImpl.f0(object5);
                }
                Q.b0_2 mutableState = Q.f_2.z((Y4.c_2)object5, composerImpl);
                Object object6 = composerImpl.L();
                // The scrollable state is built only when its slot is empty, so a new position
                // does not replace it.
                if (object6 == empty) {
                    object6 = new r.o_2(new StateLambda(mutableState, 5));
                    composerImpl.f0(object6);
                }
                r.Y0_2 scrollableState = (r.Y0_2)object6;
                // The bitwise | evaluates both f calls every time, which a short-circuiting ||
                // would not.
                boolean bl4 = (composerImpl.f(scrollableState) | composerImpl.f(position));
                Object object7 = composerImpl.L();
                if (bl4 || object7 == empty) {
                    object7 = new ScrollStateWrapper(scrollableState, position);
                    composerImpl.f0(object7);
                }
                boolean bl5 = true;
                // Scrolling is enabled only when flag is set and position.maximum.h() is not 0.0;
                // a maximum of 0.0 disables it even when flag is true.
                if (!this.flag || position.maximum.h() == 0.0f) {
                    bl5 = false;
                }
                modifier = r.M0_2.b((ScrollStateWrapper)object7, (r.z0_2)orientationState.getValue(), bl5, bl2, this.callback);
                composerImpl.q(false);
                return modifier;
            }
        }
    }
}

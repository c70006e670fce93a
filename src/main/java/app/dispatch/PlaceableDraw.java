/*
 * A placement block chosen by kind, run with the placement scope as its argument. Kinds 2, 3 and 4
 * place through E0.Q_2.h at (0, 0). Kinds 0, 1, 5, 6 and 8, and every kind not listed, place
 * through E0.Q_2.j at (0, 0). Kind 7 places directly at an x that depends on direction. Every
 * branch returns the unit value.
 */
package app.dispatch;

public final class PlaceableDraw
implements Y4.c_2 {
    public final int kind;
    public final E0.S_2 placeable;

    public PlaceableDraw(E0.S_2 placeable, int n) {
        this.kind = n;
        this.placeable = placeable;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        E0.Q_2 scope = (E0.Q_2)object;
        switch (n) {
            case 7: {
                int n2;
                d1.m_2 direction = scope.d();
                d1.m_2 ltr = d1.m_2.Ltr;
                E0.S_2 target = this.placeable;
                // In Ltr, or when scope.f() is 0, the placeable goes at x 0 with no mirroring.
                if (direction == ltr || scope.f() == 0) {
                    E0.Q_2.a(scope, target);
                    target.f0(d1.j_2.c(0L, target.e), 0.0f, null);
                } else {
                    // Otherwise it is right-aligned: with scope.f() 300 and width a_3 120, x is
                    // 180, packed into the high 32 bits with y 0 in the low bits.
                    n2 = scope.f() - target.a_3;
                    int n3 = (int)0L;
                    E0.Q_2.a(scope, target);
                    target.f0(d1.j_2.c((long)(n2 - n3) << 32 | (long)n3 & 0xFFFFFFFFL, target.e), 0.0f, null);
                }
                return J4.u_2.a;
            }
            case 6: {
                E0.Q_2.j(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            case 5: {
                E0.Q_2.j(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            case 4: {
                E0.Q_2.h(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            case 3: {
                E0.Q_2.h(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            case 2: {
                E0.Q_2.h(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            case 1: {
                E0.Q_2.j(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            case 8: {
                E0.Q_2.j(scope, this.placeable, 0, 0);
                return J4.u_2.a;
            }
            // Kind 0 and any kind missing from the case labels fall out of the switch to the j
            // placement below.
            case 0: 
        }
        E0.Q_2.j(scope, this.placeable, 0, 0);
        return J4.u_2.a;
    }
}

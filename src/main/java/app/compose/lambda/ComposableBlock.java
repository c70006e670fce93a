/*
 * Two-argument callback, run with a composer and a flags int, that picks one of two bodies by
 * kind. Kind 0 stores an I0 built over the state object and attaches it to the receiver modifier
 * through E0.v_2.j. It then emits a node carrying a measure policy, the local map, a hash and the
 * materialized modifier, and finally invokes the a0.f_2 in modifierSource and calls b on the H.d_2
 * in extraSource with the content function. Any other kind replaces each null input with a default
 * and passes all four, with the content function, to o0_2.b.
 */
package app.compose.lambda;

import A.I0;

import E0.D_2;

import M.f1_2;
import M.f2_2;
import M.o0_2;
import M.s0_2;

import Q.G_2;
import Q.b0_2;
import Q.m0_2;

public final class ComposableBlock implements Y4.e_2 {
    public final int kind;
    public final Object receiver;
    public final Object stateSource;
    public final Object modifierSource;
    public final Object extraSource;
    public final J4.c_2 content;

    public ComposableBlock(Object obj, Object obj2, Object obj3, Object obj4, J4.c_2 contentFunction, int i) {
        this.kind = i;
        this.receiver = obj;
        this.stateSource = obj2;
        this.modifierSource = obj3;
        this.extraSource = obj4;
        this.content = contentFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        J4.u_2 unit = J4.u_2.a;
        J4.c_2 function = this.content;
        Object extra = this.extraSource;
        Object modifierArg = this.modifierSource;
        Object stateArg = this.stateSource;
        Object target = this.receiver;
        switch (this.kind) {
            case 0:
                Q.j_2 composer = (Q.j_2) obj;
                int intValue = ((Integer) obj2).intValue();
                G_2 composerImpl = (G_2) composer;
                // Both kinds gate their work on the composer's O call with mask 3; when it returns
                // false, R is called and nothing else runs.
                if (composerImpl.O(intValue & 1, (intValue & 3) != 2)) {
                    Object rememberedValue = composerImpl.L();
                    // A new I0 is built and stored with f0 only when L returns the Q.i_2.a marker,
                    // so later passes keep the first instance even if stateArg changes.
                    if (rememberedValue == Q.i_2.a) {
                        rememberedValue = new I0((b0_2) stateArg, 2);
                        composerImpl.f0(rememberedValue);
                    }
                    g0.o_2 modifier = E0.v_2.j((g0.o_2) target, (Y4.c_2) rememberedValue);
                    D_2 measurePolicy = u.n_2.d(g0.b_2.a, true);
                    int hash = Long.hashCode(composerImpl.S);
                    m0_2 localMap = composerImpl.l();
                    g0.o_2 materialized = g0.a_2.c(composer, modifier);
                    G0.h_2.h.getClass();
                    G0.f_2 nodeFactory = G0.g_2.b;
                    // Y comes before the node step. When the composer's R flag is true, a new node
                    // comes from nodeFactory through k; otherwise i0 is called.
                    composerImpl.Y();
                    if (composerImpl.R) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    // These calls follow the node step, and each pairs one G0.g_2 key with a
                    // value; the hash computed above goes under key g.
                    Q.f_2.A(composer, G0.g_2.f, measurePolicy);
                    Q.f_2.A(composer, G0.g_2.e, localMap);
                    Q.f_2.A(composer, G0.g_2.g, Integer.valueOf(hash));
                    Q.f_2.x(composer, G0.g_2.h);
                    Q.f_2.A(composer, G0.g_2.d, materialized);
                    ((a0.f_2) modifierArg).invoke(composer, 0);
                    ((H.d_2) extra).b((Y4.a_2) function, composer, 6);
                    // Runs only after both child calls, ending the sequence begun by Y.
                    composerImpl.q(true);
                } else {
                    composerImpl.R();
                }
                return unit;
            default:
                Q.j_2 composer2 = (Q.j_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                G_2 composerImpl2 = (G_2) composer2;
                if (composerImpl2.O(intValue2 & 1, (intValue2 & 3) != 2)) {
                    M.v_2 itemState = (M.v_2) target;
                    if (itemState == null) {
                        // A null receiver is replaced by a value from M.w_2.d that sets four P.x_2
                        // entries and leaves the rest zero.
                        itemState = M.w_2.d(0, 0, 0, P.x_2.w, 0, 0, 0, 0, P.x_2.C, 0, 0, 0, P.x_2.I, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, P.x_2.c, 0, 0, 0, 0, 0, 0, 0, -33558793, 65535);
                    }
                    s0_2 layoutInfo = (s0_2) stateArg;
                    if (layoutInfo == null) {
                        layoutInfo = s0_2.a;
                    }
                    f1_2 textStyleSpec = (f1_2) modifierArg;
                    if (textStyleSpec == null) {
                        textStyleSpec = new f1_2();
                    }
                    f2_2 colorSpec = (f2_2) extra;
                    if (colorSpec == null) {
                        colorSpec = new f2_2();
                    }
                    // By here every input is non-null; the content function is cast to Y4.e_2 and
                    // the flags passed are 0.
                    o0_2.b(itemState, layoutInfo, textStyleSpec, colorSpec, (Y4.e_2) function, composer2, 0);
                } else {
                    composerImpl2.R();
                }
                return unit;
        }
    }
}

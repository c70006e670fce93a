package app.dispatch;

import com.solnora.juice.ui.theme.ThemeKt;

/**
 * The first constructor takes kind as its last argument. The second always sets kind 0 and stores
 * its last argument as flags.
 */
public final class ThemeLambda
implements Y4.e_2 {
    public final int kind;
    public final Object content;
    public final int flags;

    public ThemeLambda(Object object, int n, int n2) {
        this.kind = n2;
        this.content = object;
        this.flags = n;
    }

    public ThemeLambda(g0.o_2 modifier, int n, int n2) {
        this.kind = 0;
        this.content = modifier;
        this.flags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.kind;
        Q.j_2 composer = (Q.j_2)object;
        Integer n2 = (Integer)object2;
        switch (n) {
            default: {
                int n3 = n2;
                return ThemeKt.invokeJuiceTheme((Y4.e_2)this.content, this.flags, composer, n3);
            }
            // Kind 1 merges bit 1 into flags before C. Kind 0 passes C(1) and gives flags to
            // render separately.
            case 1: {
                n = Q.f_2.C(this.flags | 1);
                u.n_2.a((g0.o_2)this.content, composer, n);
                return J4.u_2.a;
            }
            case 0: {
                n = Q.f_2.C(1);
                ModifierComposable.render((g0.o_2)this.content, composer, n, this.flags);
                return J4.u_2.a;
            }
        }
    }
}

/*
 * Ignores the measurables list. Each call returns scope.R built from the two values d1.a_2.h and
 * d1.a_2.g take from l, together with K4.x_2.a and the shared sizeFunction.
 */
package app.dispatch;

import java.util.List;

public final class EmptyMeasure
implements E0.D_2 {
    public static final EmptyMeasure INSTANCE = new EmptyMeasure();
    public static final m.o0_2 sizeFunction = new m.o0_2(19);

    @Override
    public final E0.E_2 c(E0.F_2 scope, List list, long l) {
        return scope.R(d1.a_2.h(l), d1.a_2.g(l), K4.x_2.a, sizeFunction);
    }
}

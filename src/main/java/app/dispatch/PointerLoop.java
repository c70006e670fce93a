/*
 * A coroutine body that starts two pointer-gesture jobs. One is driven by the field state and one
 * by the manager, and both share the same pointer scope. create makes a fresh instance and stores
 * the coroutine scope it receives in result. invokeSuspend casts result back to a scope and starts
 * both jobs with the same start mode, then returns the unit value without waiting for them.
 */
package app.dispatch;

public final class PointerLoop
extends Q4.i_2
implements Y4.e_2 {
    /**
     * This holds the scope passed to create; invokeSuspend needs it set before it runs.
     */
    public Object result;
    public final A0.F_2 pointerScope;
    public final FieldState state;
    public final L.l0_2 handler;

    public PointerLoop(A0.F_2 scope, FieldState fieldState, L.l0_2 manager, O4.c_2 continuation) {
        this.pointerScope = scope;
        this.state = fieldState;
        this.handler = manager;
        super(2, continuation);
    }

    @Override
    public final O4.c_2 create(Object object, O4.c_2 continuation) {
        FieldState fieldState = this.state;
        L.l0_2 manager = this.handler;
        PointerLoop pointerLoop = new PointerLoop(this.pointerScope, fieldState, manager, continuation);
        pointerLoop.result = object;
        return pointerLoop;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each call gets its own instance, so the value stored in result never leaks between runs.
        PointerLoop pointerLoop = (PointerLoop)this.create((i5.B_2)object, (O4.c_2)object2);
        return pointerLoop.invokeSuspend(J4.u_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        m4.a_2.J(object);
        i5.B_2 coroutineScope = (i5.B_2)this.result;
        i5.C_2 start = i5.C_2.UNDISPATCHED;
        A0.F_2 scope = this.pointerScope;
        // The state-driven job starts before the manager-driven one, each as a separate child of
        // coroutineScope.
        i5.D_2.z(coroutineScope, null, start, new StateGestureLambda(scope, this.state, null), 1);
        i5.D_2.z(coroutineScope, null, start, new ManagerGestureLambda(scope, this.handler, null), 1);
        return J4.u_2.a;
    }
}

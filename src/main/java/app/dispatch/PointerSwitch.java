/*
 * Runs a pointer-input coroutine chosen by kind. Kind 0 runs a PointerLoop over a field state and
 * manager. Every other kind runs M.C1_2 over a source and gesture state. The two objects are read
 * from opposite fields in each branch. Both return the suspension marker if the work suspended,
 * and the unit value otherwise.
 */
package app.dispatch;

import M.C1_2;
import M.G1_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerSwitch
implements PointerInputEventHandler {
    public final int kind;
    public final Object first;
    public final Object second;

    public PointerSwitch(int n, Object object, Object object2) {
        this.kind = n;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final Object invoke(A0.F_2 pointerScope, O4.c_2 continuation) {
        switch (this.kind) {
            case 0: {
                FieldState fieldState;
                L.l0_2 manager;
                Object object;
                block2 : {
                    // For kind 0, second holds the manager and first holds the field state; the
                    // other kinds read them the other way round.
                    manager = (L.l0_2)this.second;
                    fieldState = (FieldState)this.first;
                    object = i5.D_2.j(new PointerLoop(pointerScope, fieldState, manager, null), continuation);
                    if (object == P4.a_2.COROUTINE_SUSPENDED) break block2;
                    object = J4.u_2.a;
                }
                return object;
            }
            // The empty default leaves the switch, so every kind other than 0 reaches the M.C1_2
            // branch below.
            default: 
        }
        G1_2 gestureState = (G1_2)this.second;
        s.k_2 source = (s.k_2)this.first;
        Object object = i5.D_2.j(new C1_2(pointerScope, source, gestureState, null), continuation);
        if (object == P4.a_2.COROUTINE_SUSPENDED) return object;
        object = J4.u_2.a;
        return object;
    }
}

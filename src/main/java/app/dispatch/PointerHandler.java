/*
 * Starts pointer handling for one pointer scope. It builds a press callback from the coroutine
 * scope, offset state and callback, plus a StateLambda over the pressed state. It then runs r.o1
 * with these and a fresh r.C0 gesture state through i5.D_2.j. The caller gets back either the
 * suspension marker or the unit value.
 */
package app.dispatch;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import r.G1_2;
import r.o1;

public final class PointerHandler implements PointerInputEventHandler {
    public final Q.b0_2 offsetState;
    public final s.k_2 callback;
    public final Q.b0_2 pressedState;
    public final i5.B_2 scope;

    public PointerHandler(i5.B_2 coroutineScope, Q.b0_2 mutableState, s.k_2 uiKey, Q.b0_2 mutableState2) {
        this.scope = coroutineScope;
        this.offsetState = mutableState;
        this.callback = uiKey;
        this.pressedState = mutableState2;
    }

    @Override
    public final Object invoke(A0.F_2 pointerScope, O4.c_2 continuation) {
        PressLambda pressLambda = new PressLambda(this.scope, this.offsetState, this.callback, null);
        StateLambda tapLambda = new StateLambda(this.pressedState, 0);
        r.Q_2 defaultGesture = G1_2.a;
        r.C0 gestureState = new r.C0(pointerScope);
        Object object = i5.D_2.j(new o1(pointerScope, pressLambda, tapLambda, gestureState, null), continuation);
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        J4.u_2 unit = J4.u_2.a;
        // Any result that is not the suspension marker becomes the unit value, so only those two
        // values ever leave invoke.
        if (object != suspended) {
            object = unit;
        }
        if (object == suspended) {
            return object;
        }
        return unit;
    }
}

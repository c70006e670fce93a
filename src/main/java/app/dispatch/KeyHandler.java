/*
 * A one-argument callback chosen by kind. The default creates an e0.b_2 with a process-wide unique
 * id. Kind 2 drops a waiting continuation from its owner's list. Kind 1 turns directional and
 * center key events into focus moves or a keyboard-controller call. Kind 0 consumes one key, code
 * 4, while a selection is showing. Kinds 0 and 1 return whether the key event was handled.
 */
package app.dispatch;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.ArrayList;

public final class KeyHandler
implements Y4.c_2 {
    public final int kind;
    public final Object state;
    public final Object target;

    public KeyHandler(int n, Object object, Object object2) {
        this.kind = n;
        this.state = object;
        this.target = object2;
    }

    /**
     * Unlike the general constructor, this one puts the focus manager in target and the input
     * state in state, which is the pairing kind 1 casts for.
     */
    public KeyHandler(l0.l_2 focusManager, InputState inputState) {
        this.kind = 1;
        this.target = focusManager;
        this.state = inputState;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                e0.l_2 parent = (e0.l_2)object;
                long id;
                // The counter is read and incremented under e0.o_2.c, so concurrent callers get
                // distinct ids; with a counter of 7, this call uses 7 and leaves 8.
                synchronized (e0.o_2.c) {
                    id = e0.o_2.e;
                    e0.o_2.e = 1 + id;
                }
                return new e0.b_2(id, parent, (Y4.c_2)this.state, (Y4.c_2)this.target);
            }
            case 2: {
                Throwable throwable = (Throwable)object;
                L3.D_2 owner = (L3.D_2)this.state;
                i5.m_2 continuation = (i5.m_2)this.target;
                // The continuation is removed while holding owner.c, so other code that locks the
                // same object never sees the list mid-change.
                synchronized (owner.c) {
                    ((ArrayList)owner.d).remove(continuation);
                    return J4.u_2.a;
                }
            }
            case 1: {
                KeyEvent keyEvent = ((y0.b_2)object).a;
                InputDevice inputDevice = keyEvent.getDevice();
                boolean bl = false;
                // D-pad keys move focus; the center key acts on the keyboard controller
                if (inputDevice != null && inputDevice.supportsSource(513)
                        && (!inputDevice.isVirtual() || keyEvent.getSource() == 33554433)
                        && y0.d_2.c(keyEvent) == 2 && keyEvent.getSource() != 257) {
                    // Each of key codes 19 to 22 passes its own direction number to g, and
                    // whatever g returns is the result.
                    if (InputUtils.isKeyCode(19, keyEvent)) {
                        bl = ((l0.n_2)this.target).g(5, true);
                    } else if (InputUtils.isKeyCode(20, keyEvent)) {
                        bl = ((l0.n_2)this.target).g(6, true);
                    } else if (InputUtils.isKeyCode(21, keyEvent)) {
                        bl = ((l0.n_2)this.target).g(3, true);
                    } else if (InputUtils.isKeyCode(22, keyEvent)) {
                        bl = ((l0.n_2)this.target).g(4, true);
                    } else if (InputUtils.isKeyCode(23, keyEvent)) {
                        // The center code counts as handled even when no keyboard controller is
                        // set; b() runs only if one is present.
                        H0.O0_2 keyboardController = ((InputState)this.state).keyboardController;
                        if (keyboardController != null) {
                            ((H0.p0_2)keyboardController).b();
                        }
                        bl = true;
                    }
                }
                // The result stays false when the device checks fail or the key code is not one of
                // 19 to 23.
                return bl;
            }
            case 0: 
        }
        KeyEvent keyEvent = ((y0.b_2)object).a;
        boolean bl = true;
        // This returns true and clears through g(null) only when the handle state is Selection,
        // the key code is 4 and y0.d_2.c gives 1; otherwise it returns false and changes nothing.
        if (((InputState)this.state).handleState() != HandleState.Selection || keyEvent.getKeyCode() != 4 || y0.d_2.c(keyEvent) != 1) {
            bl = false;
        } else {
            ((L.l0_2)this.target).g(null);
        }
        return bl;
    }
}

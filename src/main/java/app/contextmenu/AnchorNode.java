/*
 * Node that keeps an anchor and records, through s, the coordinates it is given in anchorState,
 * which starts out null. ContextMenuPositionProvider reads that state and throws while it is still
 * null.
 */
package app.contextmenu;

import A.G0_2;

import A0.Q_2;
import A0.Y_2;
import A0.q_2;

import G0.i_2;
import G0.k_2;
import G0.o0_2;
import G0.o_2;

import L.a0_2;

import Q.k0_2;

public final class AnchorNode extends k_2 implements i_2, o_2 {
    public a0_2 anchor;
    public final k0_2 anchorState;

    public AnchorNode(a0_2 anchor) {
        this.anchor = anchor;
        this.anchorState = new k0_2(null, Q.c_2.d);
        G0_2 callback = new G0_2(this, 1);
        q_2 spec = Q_2.a;
        // Delegates to a Y_2 whose callback is a G0_2 bound to this node.
        T0(new Y_2(null, null, null, callback));
    }

    @Override
    public final void s(o0_2 coordinates) {
        // Each call replaces the stored coordinates with the latest ones.
        this.anchorState.setValue(coordinates);
    }
}

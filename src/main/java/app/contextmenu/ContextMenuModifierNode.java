/*
 * Node that registers itself in a shared holder while attached, answers position queries through a
 * callback and serves menu items from a lazily built value. L0 and M0 keep the holder's node
 * reference and AttachState in step with attachment; m and b0 compute the position, falling back
 * to the last good offset.
 */
package app.contextmenu;

import A.F_2;

import E0.s_2;

import L.b0_2;
import L.c0_2;

import Q.w_2;

import i5.A0_2;

public final class ContextMenuModifierNode extends G0.k_2 implements G0.i_2, H.f_2 {
    public A0_2 pendingLayout;
    public p2.c_2 holder;
    public b0_2 placement;
    public c0_2 layoutCallback;
    public F_2 positionCallback;
    public final w_2 menuItems;
    /**
     * Last non-null offset from positionCallback, starting at m0.c_2.e; returned whenever a fresh
     * one cannot be computed.
     */
    public m0.c_2 cachedOffset;

    public ContextMenuModifierNode(p2.c_2 holder, b0_2 placement, c0_2 callback, F_2 positionCallback) {
        this.holder = holder;
        this.placement = placement;
        this.layoutCallback = callback;
        this.positionCallback = positionCallback;
        // Built by Q.f_2.p from an A.w_2 bound to this node; t0 returns its current value.
        this.menuItems = Q.f_2.p(new A.w_2(this, 5));
        this.cachedOffset = m0.c_2.e;
    }

    @Override
    public final void L0() {
        // Setting both fields makes the holder point at this node and report it as attached until
        // M0 runs.
        p2.c_2 h = this.holder;
        h.b = AttachState.Attached;
        h.a = this;
    }

    @Override
    public final void M0() {
        p2.c_2 h = this.holder;
        h.b = AttachState.Detached;
        h.a = null;
    }

    @Override
    public final long b0(s_2 density) {
        // Reads the same offset as m, so both paths share the caching below.
        return m(density).d();
    }

    @Override
    public final m0.c_2 m(s_2 density) {
        // While x is false the callback is not invoked and the cached offset is returned.
        if (!this.x) {
            return this.cachedOffset;
        }
        m0.c_2 it = (m0.c_2) this.positionCallback.invoke(density);
        // A null result keeps the previous offset, so one missing answer does not reset the
        // position.
        if (it == null) {
            return this.cachedOffset;
        }
        this.cachedOffset = it;
        return it;
    }

    @Override
    public final D.c_2 t0() {
        return (D.c_2) this.menuItems.getValue();
    }
}

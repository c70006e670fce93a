/*
 * Position provider that places a context menu relative to an AnchorNode's recorded coordinates
 * shifted by a fixed offset, and collects menu items from that node on each request.
 */
package app.contextmenu;

import E0.s_2;

public final class ContextMenuPositionProvider implements H.f_2 {
    public final AnchorNode owner;
    public final long offset;

    public ContextMenuPositionProvider(AnchorNode owner, long offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final long b0(s_2 density) {
        s_2 anchorCoordinates = (s_2) owner.anchorState.getValue();
        // Opening the menu before the anchor's s has run leaves the coordinates null, which is
        // reported and then thrown as B1.f_2.
        if (anchorCoordinates != null) {
            return density.z(anchorCoordinates, this.offset);
        }
        t.a_2.d("Tried to open context menu before the anchor was placed.");
        throw new B1.f_2();
    }

    @Override
    public final m0.c_2 m(s_2 density) {
        // Wraps the result of b0 together with 0L through f_2.e.
        return p2.f_2.e(b0(density), 0L);
    }

    @Override
    public final D.c_2 t0() {
        // Items are collected anew on every call, so filters and items added since the last call
        // are seen.
        return ContextMenuKt.collectContextMenuItems(owner);
    }
}

/*
 * Modifier element that creates an AnchorNode for an anchor and, on update, writes the new anchor
 * into the existing node instead of replacing it. Equality compares anchors by identity, so two
 * elements wrapping equal but distinct anchors count as different.
 */
package app.contextmenu;

import G0.c0_2;

import L.a0_2;

import g0.n_2;

final class AnchorElement extends c0_2 {
    public final a0_2 anchor;

    public AnchorElement(a0_2 anchor) {
        this.anchor = anchor;
    }

    @Override // G0.c0_2
    public final n_2 d() {
        return new AnchorNode(anchor);
    }

    /**
     * Only the anchor is replaced; the node keeps its anchorState, so coordinates already recorded
     * survive the update.
     */
    @Override // G0.c0_2
    public final void e(n_2 node) {
        ((AnchorNode) node).anchor = anchor;
    }

    @Override // G0.c0_2
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AnchorElement) {
                a0_2 thisAnchor = this.anchor;
                a0_2 otherAnchor = ((AnchorElement) obj).anchor;
                // Reference comparison, not equals(); hashCode still uses the anchor's own
                // hashCode.
                boolean same = thisAnchor == otherAnchor;
                return same;
            }
            return false;
        }
        return true;
    }

    @Override // G0.c0_2
    public final int hashCode() {
        int hash = this.anchor.hashCode();
        return hash;
    }
}

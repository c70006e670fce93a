/*
 * Modifier element that builds a ContextMenuModifierNode from an owner holder, placement, layout
 * callback and position callback, and on update moves the existing node to the new holder instead
 * of creating a new node. Equality is identity on all four fields.
 */
package app.contextmenu;

import A.F_2;

import G0.c0_2;

import L.b0_2;

import g0.n_2;

final class ContextMenuModifierElement extends c0_2 {
    public final p2.c_2 ownerRef;
    public final b0_2 placement;
    public final L.c0_2 onLayout;
    public final F_2 filter;

    public ContextMenuModifierElement(p2.c_2 ownerRef, b0_2 placement, L.c0_2 callback, F_2 positionCallback) {
        this.ownerRef = ownerRef;
        this.placement = placement;
        this.onLayout = callback;
        this.filter = positionCallback;
    }

    @Override
    public final n_2 d() {
        return new ContextMenuModifierNode(this.ownerRef, this.placement, this.onLayout, this.filter);
    }

    @Override
    public final void e(n_2 node) {
        ContextMenuModifierNode cmNode = (ContextMenuModifierNode) node;

        // The old holder's node reference is cleared first, so it no longer points at a node now
        // registered with another holder.
        p2.c_2 oldRef = cmNode.holder;
        oldRef.a = null;

        p2.c_2 newRef = this.ownerRef;
        cmNode.holder = newRef;
        // The new holder gets the node's current state from its x flag, matching what L0 and M0
        // write when the node attaches or detaches.
        AttachState state = cmNode.x ? AttachState.Attached : AttachState.Detached;
        newRef.a = cmNode;
        newRef.b = state;

        cmNode.placement = this.placement;
        cmNode.layoutCallback = this.onLayout;
        // The filter field becomes the node's positionCallback.
        cmNode.positionCallback = this.filter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ContextMenuModifierElement)) {
                return false;
            }
            ContextMenuModifierElement me = (ContextMenuModifierElement) obj;
            p2.c_2 otherRef = me.ownerRef;
            p2.c_2 thisRef = this.ownerRef;
            // All four fields are compared by reference, so a freshly created callback with the
            // same behaviour still makes the elements unequal.
            return thisRef == otherRef
                    && this.placement == me.placement
                    && this.onLayout == me.onLayout
                    && this.filter == me.filter;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.ownerRef.hashCode();
        // Combines the four hashes in field order with a multiplier of 31; identity-equal fields
        // give equal hashes, keeping this in step with equals.
        return this.filter.hashCode() + ((this.onLayout.hashCode() + ((this.placement.hashCode() + (hash * 31)) * 31)) * 31);
    }
}

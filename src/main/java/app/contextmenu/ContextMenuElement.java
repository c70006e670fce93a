/*
 * Modifier element that creates a ContextMenuNode holding the menu state and attaches to it,
 * through T0, a ContextMenuScope whose owner wraps the node. On update only the state is
 * rewritten; the scope and its owner stay. Equality is by identity of the state object.
 */
package app.contextmenu;

import F.n_2;

import G0.c0_2;

final class ContextMenuElement extends c0_2 {
    public final n_2 state;

    public ContextMenuElement(n_2 state) {
        this.state = state;
    }

    @Override // G0.c0_2
    public final g0.n_2 d() {
        ContextMenuNode node = new ContextMenuNode();
        node.menuState = this.state;
        // The scope's u returns ContextMenuKey.INSTANCE, the same key collectContextMenuItems
        // walks with, which is how this node's owner is found from below.
        A.d_2 owner = new A.d_2(node, 3);
        ContextMenuScope scope = new ContextMenuScope();
        scope.contextMenuOwner = owner;
        node.T0(scope);
        return node;
    }

    @Override // G0.c0_2
    public final void e(g0.n_2 node) {
        ((ContextMenuNode) node).menuState = this.state;
    }

    @Override // G0.c0_2
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContextMenuElement) {
                n_2 thisState = this.state;
                n_2 otherState = ((ContextMenuElement) obj).state;
                // Identity comparison, so a new state object always counts as a different element.
                boolean same = thisState == otherState;
                return same;
            }
            return false;
        }
        return true;
    }

    @Override // G0.c0_2
    public final int hashCode() {
        int hash = this.state.hashCode();
        return hash;
    }
}

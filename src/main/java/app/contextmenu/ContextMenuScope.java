/*
 * Node whose u returns ContextMenuKey.INSTANCE, the key collectContextMenuItems walks with, and
 * which carries the owner that ContextMenuElement sets.
 */
package app.contextmenu;

import G0.K0_2;

import g0.n_2;

public final class ContextMenuScope extends n_2 implements K0_2 {
    public A.d_2 contextMenuOwner;

    @Override // G0.K0_2
    public final Object u() {
        return ContextMenuKey.INSTANCE;
    }
}

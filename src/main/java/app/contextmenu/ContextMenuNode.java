package app.contextmenu;

import F.n_2;

import G0.k_2;
import G0.i_2;

public final class ContextMenuNode extends k_2 implements i_2 {
    /**
     * Set when the node is created and reassigned on every ContextMenuElement.e.
     */
    public n_2 menuState;
}

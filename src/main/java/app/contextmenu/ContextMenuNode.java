/*
 * Node holding only the menu state, which ContextMenuElement writes on creation and on every
 * update.
 */
package app.contextmenu;

import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;
import androidx.compose.ui.node.DelegatingNode;

import kotlin.jvm.functions.Function2;

public final class ContextMenuNode extends DelegatingNode implements CompositionLocalConsumerModifierNode {
    public Function2 menuState;
}

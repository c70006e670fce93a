/*
 * Interface for delegatable nodes whose getDefaultValue returns Config.DEFAULT unless an
 * implementation overrides it.
 */
package app.provider;

import androidx.compose.ui.node.DelegatableNode;

public interface DefaultConfigProvider extends DelegatableNode {
    default Config getDefaultValue() {
        return Config.DEFAULT;
    }
}

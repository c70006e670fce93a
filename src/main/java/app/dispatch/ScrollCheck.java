/*
 * Answers a yes or no question about a text field scroller position. Kind 0 checks whether the
 * offset is below the maximum; any other kind checks whether it is above zero.
 */
package app.dispatch;

import androidx.compose.foundation.text.TextFieldScrollerPosition;

import kotlin.jvm.functions.Function0;

public final class ScrollCheck
implements Function0<Object> {
    public final int kind;
    public final TextFieldScrollerPosition owner;

    public ScrollCheck(TextFieldScrollerPosition position, int n) {
        this.kind = n;
        this.owner = position;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return this.owner.getOffset() > 0.0f;
            }
            // Kind 0 exits through its empty case; for example offset 0 and maximum 40 give true
            // here, and false from the other kinds.
            case 0: 
        }
        TextFieldScrollerPosition position = this.owner;
        return position.getOffset() < position.getMaximum();
    }
}

/*
 * A two-argument composable lambda that casts its arguments to a Composer and an Integer and then
 * dispatches on kind. Kind 0 shows RectListDebugger for a modifier. Kind 1 shows a Box. Every
 * other kind runs invokeJuiceTheme with the stored content function, flags, the composer and the
 * passed integer.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.spatial.RectListDebugger_androidKt;

import com.solnora.juice.ui.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeLambda
implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object content;
    public final int flags;

    /**
     * The general constructor takes content, flags and then kind.
     */
    public ThemeLambda(Object object, int n, int n2) {
        this.kind = n2;
        this.content = object;
        this.flags = n;
    }

    /**
     * This overload always sets kind 0 and takes flags from its third argument, n2.
     */
    public ThemeLambda(Modifier modifier, int n, int n2) {
        this.kind = 0;
        this.content = modifier;
        this.flags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.kind;
        Composer composer = (Composer)object;
        Integer n2 = (Integer)object2;
        switch (n) {
            default: {
                // The default branch unboxes the passed Integer, so a null second argument throws
                // NullPointerException.
                int n3 = n2;
                return ThemeKt.invokeJuiceTheme((Function2)this.content, this.flags, composer, n3);
            }
            // Kind 1 merges bit 1 into flags before updateChangedFlags. Kind 0 passes
            // updateChangedFlags(1) and gives flags to RectListDebugger separately.
            case 1: {
                n = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BoxKt.Box((Modifier)this.content, composer, n);
                return Unit.INSTANCE;
            }
            case 0: {
                n = RecomposeScopeImplKt.updateChangedFlags(1);
                RectListDebugger_androidKt.RectListDebugger((Modifier)this.content, composer, n, this.flags);
                return Unit.INSTANCE;
            }
        }
    }
}

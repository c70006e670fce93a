/*
 * Stateless singleton that draws an Icon or a Drawable. drawIcon loads the icon for the current
 * Context, keeps the Drawable in the composer slot until the icon or context changes, and hands it
 * to drawDrawable. drawDrawable stores an A.d_2 over the drawable and applies it through k0.g_2.c
 * to a sized modifier. Each method then sets a callback on the scope from s() so the call can run
 * again with the same arguments.
 */
package app.compose.lambda;

import Q.G_2;
import Q.s0_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import u.o0_2;

public final class IconDrawableRenderer {
    public static final IconDrawableRenderer instance = new IconDrawableRenderer();

    public final void drawDrawable(Drawable drawable, Q.j_2 composer, int i) {
        G_2 composerImpl = (G_2) composer;
        composerImpl.X(257732500);
        // Sets bit 4 when h reports the drawable as changed, else bit 2, then ORs in the caller's
        // flags; for example, 48 and a changed drawable give 52.
        int flags = (composerImpl.h(drawable) ? 4 : 2) | i;
        if (composerImpl.O(flags & 1, (flags & 3) != 2)) {
            g0.o_2 sizedModifier = o0_2.i(g0.l_2.a, q.e_2.j);
            boolean changed = composerImpl.h(drawable);
            Object rememberedValue = composerImpl.L();
            // A new wrapper is built when the drawable changed or nothing is stored yet.
            if (changed || rememberedValue == Q.i_2.a) {
                rememberedValue = new A.d_2(drawable, 2);
                composerImpl.f0(rememberedValue);
            }
            u.n_2.a(k0.g_2.c(sizedModifier, (Y4.c_2) rememberedValue), composerImpl, 0);
        } else {
            composerImpl.R();
        }
        s0_2 scope = composerImpl.s();
        if (scope != null) {
            // This callback is set even when drawing was skipped.
            scope.d = new n_2(this, i, 2, drawable);
        }
    }

    public final void drawIcon(Icon icon, Q.j_2 composer, int i) {
        G_2 composerImpl = (G_2) composer;
        composerImpl.X(2116504409);
        int flags = (composerImpl.h(icon) ? 4 : 2) | i;
        if (composerImpl.O(flags & 1, (flags & 19) != 18)) {
            Context context = (Context) composerImpl.j(AndroidCompositionLocals_androidKt.b);
            // Uses | instead of || so f runs for both the icon and the context on every pass.
            boolean changed = composerImpl.f(icon) | composerImpl.f(context);
            Object rememberedValue = composerImpl.L();
            if (changed || rememberedValue == Q.i_2.a) {
                // loadDrawable returns null when the icon cannot be loaded, and that null is
                // stored too, so loading is not retried until the icon or context changes.
                rememberedValue = icon.loadDrawable(context);
                composerImpl.f0(rememberedValue);
            }
            Drawable drawable = (Drawable) rememberedValue;
            if (drawable == null) {
                // With no drawable nothing is drawn, and the early return skips the kind 1
                // callback below.
                s0_2 scope = composerImpl.s();
                if (scope != null) {
                    scope.d = new IconDrawableLambda(this, icon, i, 0);
                    return;
                }
                return;
            }
            // Fixed flags 48 are passed rather than the caller's i.
            drawDrawable(drawable, composerImpl, 48);
        } else {
            composerImpl.R();
        }
        s0_2 scope2 = composerImpl.s();
        if (scope2 != null) {
            scope2.d = new IconDrawableLambda(this, icon, i, 1);
        }
    }
}

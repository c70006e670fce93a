/*
 * Restart callback that calls the renderer's drawIcon again with the captured icon; both kinds run
 * the same code.
 */
package app.compose.lambda;

import android.graphics.drawable.Icon;

public final class IconDrawableLambda implements Y4.e_2 {
    public final int kind;
    public final Icon icon;
    public final IconDrawableRenderer renderer;

    public IconDrawableLambda(IconDrawableRenderer iconDrawableRenderer, Icon icon, int i, int i2) {
        this.kind = i2;
        this.renderer = iconDrawableRenderer;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is the composer; obj2 is ignored.
        Q.j_2 composer = (Q.j_2) obj;
        switch (this.kind) {
            case 0:
                IconDrawableRenderer iconDrawableRenderer = this.renderer;
                // The restart always passes 49 through Q.f_2.C, whatever flags the first drawIcon
                // call received.
                iconDrawableRenderer.drawIcon(this.icon, composer, Q.f_2.C(49));
                return J4.u_2.a;
            default:
                IconDrawableRenderer iconDrawableRenderer2 = this.renderer;
                iconDrawableRenderer2.drawIcon(this.icon, composer, Q.f_2.C(49));
                return J4.u_2.a;
        }
    }
}

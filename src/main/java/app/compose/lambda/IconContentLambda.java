/*
 * Three-argument callback that draws content for a captured source. Kind 0 passes the source's c
 * field and the long from the n0.p_2 argument to r_2.b. Kind 1 draws the source as a Drawable, and
 * any other kind draws a RemoteAction's icon, both through the shared IconDrawableRenderer. When
 * the composer's O call returns false, R is called and nothing is drawn.
 */
package app.compose.lambda;

import Q.G_2;

import android.app.RemoteAction;
import android.graphics.drawable.Drawable;

public final class IconContentLambda implements Y4.f_2 {
    public final int kind;
    public final Object source;

    public IconContentLambda(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                long j = ((n0.p_2) obj).a;
                Q.j_2 composer = (Q.j_2) obj2;
                int intValue = ((Number) obj3).intValue();
                // Only kind 0 fills in the low bits itself: when bits 2 and 4 are both clear, it
                // ORs in 4 if the composer's e(j) is true, else 2.
                if ((intValue & 6) == 0) {
                    intValue |= ((G_2) composer).e(j) ? 4 : 2;
                }
                G_2 composerImpl = (G_2) composer;
                if (composerImpl.O(intValue & 1, (intValue & 19) != 18)) {
                    // Shifting left by 3 and masking with 112 moves the low flag bits up for the
                    // callee; for example, 4 becomes 32.
                    r_2.b(((D.d_2) this.source).c, j, composer, (intValue << 3) & 112);
                } else {
                    composerImpl.R();
                }
                return J4.u_2.a;
            case 1:
                long j2 = ((n0.p_2) obj).a;
                Q.j_2 composer2 = (Q.j_2) obj2;
                int intValue2 = ((Number) obj3).intValue();
                G_2 composerImpl2 = (G_2) composer2;
                // Kinds 1 and 2 ignore the long, test with mask 17 instead of 19 and always pass
                // flags 48.
                if (composerImpl2.O(intValue2 & 1, (intValue2 & 17) != 16)) {
                    IconDrawableRenderer.instance.drawDrawable((Drawable) this.source, composer2, 48);
                } else {
                    composerImpl2.R();
                }
                return J4.u_2.a;
            default:
                long j3 = ((n0.p_2) obj).a;
                Q.j_2 composer3 = (Q.j_2) obj2;
                int intValue3 = ((Number) obj3).intValue();
                G_2 composerImpl3 = (G_2) composer3;
                if (composerImpl3.O(intValue3 & 1, (intValue3 & 17) != 16)) {
                    IconDrawableRenderer.instance.drawIcon(((RemoteAction) this.source).getIcon(), composer3, 48);
                } else {
                    composerImpl3.R();
                }
                return J4.u_2.a;
        }
    }
}

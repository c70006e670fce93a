/*
 * Reads the owner's fontState and returns the unit value. If the state is null, it reports through
 * t.a_2.b with a message and throws B1.f_2. Both branches do exactly the same work whatever kind
 * holds.
 */
package app.dispatch;

public final class FontResolve
implements Y4.a_2 {
    public final int kind;
    public final TextNode owner;

    public FontResolve(TextNode node, int n) {
        this.kind = n;
        this.owner = node;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                Q.V0_2 fontState = this.owner.fontState;
                if (fontState != null) {
                    // The value read here is thrown away; only the call itself matters.
                    fontState.getValue();
                    return J4.u_2.a;
                }
                t.a_2.b("Font resolution state is not set.");
                throw new B1.f_2();
            }
            // Kind 0 leaves the switch through its empty case and runs the same check as default.
            case 0: 
        }
        Q.V0_2 fontState = this.owner.fontState;
        if (fontState != null) {
            fontState.getValue();
            return J4.u_2.a;
        }
        t.a_2.b("Font resolution state is not set.");
        throw new B1.f_2();
    }
}

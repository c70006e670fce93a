package app.dispatch;

public final class ScrollCheck
implements Y4.a_2 {
    public final int kind;
    public final ScrollerPosition owner;

    public ScrollCheck(ScrollerPosition position, int n) {
        this.kind = n;
        this.owner = position;
    }

    @Override
    public final Object invoke() {
        // Kinds other than 0 test whether offset is above zero; kind 0 tests whether offset is
        // below maximum.
        switch (this.kind) {
            default: {
                return this.owner.offset.h() > 0.0f;
            }
            case 0: 
        }
        ScrollerPosition position = this.owner;
        return position.offset.h() < position.maximum.h();
    }
}

package com.solnora.juice.ui;

/**
 * Kind 0 runs changeTextAction and any other kind heatCallback, both with the same callback and
 * title.
 */
public final class InsightTitleLambda implements Y4.a_2 {
    public final int kind;
    public final Y4.c_2 callback;
    public final String title;

    public InsightTitleLambda(Y4.c_2 callback, String title, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return InsightScreensKt.changeTextAction(callback, title);
            default:
                return InsightScreensKt.heatCallback(callback, title);
        }
    }
}

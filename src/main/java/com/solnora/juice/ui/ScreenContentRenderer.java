package com.solnora.juice.ui;

import Q.j_2;

import u.u_2;

/**
 * Kind 0 renders the device header add action and expects a u.l0_2 scope. Kind 1 and any other
 * value expect a u_2 scope and render the usage access card or the background header.
 */
public final class ScreenContentRenderer implements Y4.f_2 {
    public final int kind;
    public final Y4.a_2 content;

    public ScreenContentRenderer(int kind, Y4.a_2 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                {
                    u.l0_2 scope = (u.l0_2) obj;
                    j_2 composer = (j_2) obj2;
                    int changed = (Integer) obj3;
                    return DeviceScreensKt.headerAddAction(this.content, scope, composer, changed);
                }
            case 1:
                {
                    u_2 scope = (u_2) obj;
                    j_2 composer = (j_2) obj2;
                    int changed = (Integer) obj3;
                    return HistoryScreensKt.usageAccessCardContent(this.content, scope, composer, changed);
                }
            default:
                {
                    u_2 scope = (u_2) obj;
                    j_2 composer = (j_2) obj2;
                    int changed = (Integer) obj3;
                    return InsightScreensKt.backgroundHeaderContent(this.content, scope, composer, changed);
                }
        }
    }
}

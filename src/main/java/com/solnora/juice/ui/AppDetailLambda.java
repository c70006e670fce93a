package com.solnora.juice.ui;

import Q.j_2;

/**
 * Shares one app detail and one state between two charts. Detail 0 draws the day chart and any
 * other value draws the hourly bars.
 */
public final class AppDetailLambda implements Y4.f_2 {
    public final int detail;
    public final Q.b0_2 modifier;
    public final Details.AppDetail state$delegate;

    public AppDetailLambda(Details.AppDetail appDetail, Q.b0_2 mutableState, int i) {
        this.detail = i;
        this.state$delegate = appDetail;
        this.modifier = mutableState;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        switch (this.detail) {
            case 0:
                return DetailScreensKt.appDetailDayChart(this.state$delegate, this.modifier, (u.u_2) obj, (j_2) obj2, ((Integer) obj3).intValue());
            default:
                return DetailScreensKt.appDetailHourlyBars(this.state$delegate, this.modifier, (u.u_2) obj, (j_2) obj2, ((Integer) obj3).intValue());
        }
    }
}

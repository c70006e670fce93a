package com.solnora.juice.ui;

/**
 * Every kind writes through the same captured scope.
 */
public final class NavigationLambda implements Y4.c_2 {
    public final int kind;
    public final Q.b0_2 scope;

    public NavigationLambda(Q.b0_2 b0_2, int kind) {
        this.kind = kind;
        this.scope = b0_2;
    }

    @Override
    public final Object invoke(Object target) {
        // The argument type depends on kind. Kinds 0 to 4 expect a d1.l_2 value and the rest a
        // String, and the wrong type fails the cast. Negative kinds fall to the rename setter.
        switch (this.kind) {
            default: {
                return SettingsScreenKt.setRenameText(this.scope, (String)target);
            }
            case 0: {
                return ChartsKt.chartsDragRange(this.scope, (d1.l_2)target);
            }
            case 1: {
                return ChartsKt.chartsTapRange(this.scope, (d1.l_2)target);
            }
            case 2: {
                return DetailScreensKt.readoutDrag(this.scope, (d1.l_2)target);
            }
            case 3: {
                return DetailScreensKt.valueChartDrag(this.scope, (d1.l_2)target);
            }
            case 4: {
                return DetailScreensKt.barsChartWidthChanged(this.scope, (d1.l_2)target);
            }
            case 5: {
                return DeviceScreensKt.onPairCodeChanged(this.scope, (String)target);
            }
            case 6: {
                return InsightScreensKt.chargerNameAction(this.scope, (String)target);
            }
            case 7: {
                return SettingsScreenKt.filterDigitsInput(this.scope, (String)target);
            }
        }
    }
}

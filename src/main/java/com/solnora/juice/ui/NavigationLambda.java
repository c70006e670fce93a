/*
 * A one-argument callback bound to a single MutableState that forwards size or text changes to the
 * handler matching its kind. One class serves chart, detail, device, insight and settings screens,
 * and each handler receives the same state plus the cast argument.
 */
package com.solnora.juice.ui;

public final class NavigationLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final androidx.compose.runtime.MutableState scope;

    public NavigationLambda(androidx.compose.runtime.MutableState b0_2, int kind) {
        this.kind = kind;
        this.scope = b0_2;
    }

    @Override
    public final Object invoke(Object target) {
        // The argument type depends on kind. Kinds 0 to 4 expect a androidx.compose.ui.unit.IntSize value and the rest a
        // String, and the wrong type fails the cast. Negative kinds fall to the rename setter.
        switch (this.kind) {
            // Kinds above 7 also land here, so any kind not listed treats the argument as new
            // rename text.
            default: {
                return SettingsScreenKt.setRenameText(this.scope, (String)target);
            }
            // The five size kinds split between chart handlers (0 and 1) and detail screen
            // handlers (2 to 4), and each receives the whole IntSize value.
            case 0: {
                return ChartsKt.chartsDragRange(this.scope, (androidx.compose.ui.unit.IntSize)target);
            }
            case 1: {
                return ChartsKt.chartsTapRange(this.scope, (androidx.compose.ui.unit.IntSize)target);
            }
            case 2: {
                return DetailScreensKt.readoutDrag(this.scope, (androidx.compose.ui.unit.IntSize)target);
            }
            case 3: {
                return DetailScreensKt.valueChartDrag(this.scope, (androidx.compose.ui.unit.IntSize)target);
            }
            case 4: {
                return DetailScreensKt.barsChartWidthChanged(this.scope, (androidx.compose.ui.unit.IntSize)target);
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

/*
 * Turns a Function1 into a no-argument callback by passing it to one of 22 target functions chosen
 * by kind, and returns that function's result. Kinds 0 to 20 each have their own target: 0 in
 * DeviceScreensKt, 1 to 5 in HealthAlarmsKt, 6 to 9 in HistoryScreensKt, 10 to 14 in
 * InsightScreensKt, and 15 to 20 in NowScreenKt.
 */
package com.solnora.juice.ui;

public final class ScreenSectionProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Not checked: 21, negative values and anything above 21 all fall to the default,
     * NowScreenKt.onBatteryMetricClick.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 section;

    /**
     * The same section goes to the target on every invoke. It is never called here directly, only
     * handed on.
     */
    public ScreenSectionProvider(kotlin.jvm.functions.Function1 section, int kind) {
        this.kind = kind;
        this.section = section;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlin.jvm.functions.Function1 section = this.section;
        // Each branch forwards section alone, so two instances with the same kind and the same
        // section make identical calls.
        switch (kind) {
            case 0:
                return DeviceScreensKt.onDeviceClick(section);
            case 1:
                return HealthAlarmsKt.onCapacityRowClick(section);
            case 2:
                return HealthAlarmsKt.onCapacityCardClick(section);
            case 3:
                return HealthAlarmsKt.onCyclesClick(section);
            case 4:
                return HealthAlarmsKt.onStatusClick(section);
            case 5:
                return HealthAlarmsKt.onHeatClick(section);
            case 6:
                return HistoryScreensKt.onScreenOnClick(section);
            case 7:
                return HistoryScreensKt.onDrainOnClick(section);
            case 8:
                return HistoryScreensKt.onDrainOffClick(section);
            case 9:
                return HistoryScreensKt.onDeepSleepClick(section);
            case 10:
                return InsightScreensKt.HistoryInsightsOpen(section);
            case 11:
                return InsightScreensKt.historyInsightsBlockEntry(section);
            case 12:
                return InsightScreensKt.historyDetailAction(section);
            case 13:
                return InsightScreensKt.HistoryInsightsTap(section);
            case 14:
                return InsightScreensKt.historyAction(section);
            case 15:
                return NowScreenKt.onCurrentMetricClick(section);
            case 16:
                return NowScreenKt.onPowerMetricClick(section);
            case 17:
                return NowScreenKt.onVoltageMetricClick(section);
            case 18:
                return NowScreenKt.onEstimateMetricClick(section);
            case 19:
                return NowScreenKt.onTempValueClick(section);
            case 20:
                return NowScreenKt.onTempCardClick(section);
            default:
                return NowScreenKt.onBatteryMetricClick(section);
        }
    }
}

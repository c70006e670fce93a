/*
 * Supplies a default or initial value chosen by a fixed integer kind, so one no-argument function
 * class can stand in for thirty different factories. These cover pages, filters, scopes, settings
 * callbacks and icons. Each invoke calls the selected static factory afresh and nothing is cached
 * here, so whether repeated calls return the same object depends on the callee.
 */
package com.solnora.juice;

import com.solnora.juice.data.BatteryReader;
import com.solnora.juice.data.Recorder;
import com.solnora.juice.sync.SyncManager;
import com.solnora.juice.ui.InsightScreensKt;
import com.solnora.juice.ui.KeepScrollKt;
import com.solnora.juice.ui.SettingsActions;
import com.solnora.juice.ui.SettingsScreenKt;
import com.solnora.juice.ui.Sym;

import kotlin.jvm.functions.Function0;

public final class SwitchSupplier implements Function0 {
    /**
     * Meaningful kinds run from 0 to 29. The value is fixed at construction and never
     * range-checked.
     */
    public final int kind;

    public SwitchSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Object sVar;
        // Kind numbers are positional: inserting or reordering a case changes what every caller
        // holding a later number receives.
        switch (this.kind) {
            case 0:
                sVar = MainActivity.initialPage();
                return sVar;
            case 1:
                sVar = MainActivity.initialFilter();
                return sVar;
            case 2:
                sVar = MainActivity.initialRange();
                return sVar;
            case 3:
                // Kinds 3 to 5 create data-layer objects: the battery reader, a recording scope
                // and a sync scope.
                sVar = BatteryReader.defaultInstance();
                return sVar;
            case 4:
                sVar = Recorder.newScope();
                return sVar;
            case 5:
                sVar = SyncManager.newScope();
                return sVar;
            case 6:
                // Kinds 6 to 8 and 13 supply starting UI state for insight screens, scrolling and
                // the settings dialog.
                sVar = InsightScreensKt.initialExpanded();
                return sVar;
            case 7:
                sVar = InsightScreensKt.initialSelection();
                return sVar;
            case 8:
                sVar = KeepScrollKt.initialScroll();
                return sVar;
            case 9:
                // Kinds 9 to 12 supply the default export, import, clear and share settings
                // actions.
                sVar = SettingsActions.defaultOnExport();
                return sVar;
            case 10:
                sVar = SettingsActions.defaultOnImport();
                return sVar;
            case 11:
                sVar = SettingsActions.defaultOnClear();
                return sVar;
            case 12:
                sVar = SettingsActions.defaultOnShare();
                return sVar;
            case 13:
                sVar = SettingsScreenKt.initialDialog();
                return sVar;
            case 14:
                // From kind 14 onward, each kind returns one icon.
                sVar = Sym.boltIcon();
                return sVar;
            case 15:
                sVar = Sym.batteryIcon();
                return sVar;
            case 16:
                sVar = Sym.plugIcon();
                return sVar;
            case 17:
                sVar = Sym.thermoIcon();
                return sVar;
            case 18:
                sVar = Sym.clockIcon();
                return sVar;
            case 19:
                sVar = Sym.chartIcon();
                return sVar;
            case 20:
                sVar = Sym.gearIcon();
                return sVar;
            case 21:
                sVar = Sym.syncIcon();
                return sVar;
            case 22:
                sVar = Sym.watchIcon();
                return sVar;
            case 23:
                sVar = Sym.phoneIcon();
                return sVar;
            case 24:
                sVar = Sym.signalIcon();
                return sVar;
            case 25:
                sVar = Sym.moonIcon();
                return sVar;
            case 26:
                sVar = Sym.sunIcon();
                return sVar;
            case 27:
                sVar = Sym.alertIcon();
                return sVar;
            case 28:
                sVar = Sym.infoIcon();
                return sVar;
            // Kind 29, any larger kind and any negative kind all land here and yield the trash
            // icon rather than an error.
            default:
                sVar = Sym.trashIcon();
                return sVar;
        }
    }
}

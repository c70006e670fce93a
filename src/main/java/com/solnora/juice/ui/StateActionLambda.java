/*
 * A no-argument action bound to one MutableState that runs the handler chosen by kind. Kinds 5 and
 * up, including any unlisted kind, call SettingsScreenKt handlers, and kinds 0 to 4 go to chart,
 * detail and insight handlers.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class StateActionLambda implements Function0 {
    public final int kind;
    public final MutableState scope;

    public StateActionLambda(MutableState b0_2, int kind) {
        this.kind = kind;
        this.scope = b0_2;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to ChartsKt, 1 and 2 to DetailScreensKt, 3 and 4 to InsightScreensKt, and 5
        // to 12 to SettingsScreenKt; kind 13 leaves the switch for the device name dialog.
        switch (this.kind) {
            // Any kind not listed, 14 and up or negative, hides the notice dialog.
            default: {
                return SettingsScreenKt.hideNoticeDialog(this.scope);
            }
            case 0: {
                return ChartsKt.chartsClearAction(this.scope);
            }
            case 1: {
                return DetailScreensKt.valueChartClear(this.scope);
            }
            case 2: {
                return DetailScreensKt.barsChartClear(this.scope);
            }
            case 3: {
                return InsightScreensKt.chargerClick(this.scope);
            }
            case 4: {
                return InsightScreensKt.chargersScreenEntry(this.scope);
            }
            case 5: {
                // Show and hide kinds for one dialog, such as 5 and 6, act on whatever
                // MutableState each instance was built with, so a pair meant to control one dialog
                // needs the same state object.
                return SettingsScreenKt.showSpeedPicker(this.scope);
            }
            case 6: {
                return SettingsScreenKt.hideSpeedDialog(this.scope);
            }
            case 7: {
                return SettingsScreenKt.hideDesignEditor(this.scope);
            }
            case 8: {
                return SettingsScreenKt.hideDesignHelp(this.scope);
            }
            case 9: {
                return SettingsScreenKt.dismissLeaveDialog(this.scope);
            }
            case 10: {
                return SettingsScreenKt.showLeaveDialog(this.scope);
            }
            case 11: {
                return SettingsScreenKt.hideDesignDialog(this.scope);
            }
            case 12: {
                return SettingsScreenKt.hideRenameDialog(this.scope);
            }
            case 13: 
        }
        return SettingsScreenKt.showDeviceNameDialog(this.scope);
    }
}

/*
 * A no-argument factory that returns one shared value per kind: Sym2 icons for kinds 0 to 11,
 * update dialog defaults for 12 to 14, a no-op for 15, new objects for 16 and 21, and serializers
 * for 23 onward and any other unlisted kind. Kinds 17 to 20 and 22 read a static field before
 * returning a fixed result.
 */
package com.solnora.juice.ui;

import com.solnora.juice.core.DeviceSnapshot;
import com.solnora.juice.core.RunExtra;
import com.solnora.juice.core.WearPayload;
import com.solnora.juice.widget.WidgetConfigActivityKt;

import f0.g_2;

import java.util.LinkedHashMap;

public final class ScreenDataFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ScreenDataFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 11 each return a different icon, so the kind number alone decides which icon
        // a caller gets.
        switch (this.kind) {
            case 0: {
                return Sym2.electricBoltIcon();
            }
            case 1: {
                return Sym2.localFireDepartmentIcon();
            }
            case 2: {
                return Sym2.nightsStayIcon();
            }
            case 3: {
                return Sym2.dateRangeIcon();
            }
            case 4: {
                return Sym2.insightsIcon();
            }
            case 5: {
                return Sym2.tuneIcon();
            }
            case 6: {
                return Sym2.contentCopyIcon();
            }
            case 7: {
                return Sym2.restartAltIcon();
            }
            case 8: {
                return Sym2.checkCircleIcon();
            }
            case 9: {
                return Sym2.cancelIcon();
            }
            case 10: {
                return Sym2.appSettingsAltIcon();
            }
            case 11: {
                return Sym2.trendingUpIcon();
            }
            case 12: {
                return UpdateDialogsKt.defaultUpdateAction();
            }
            case 13: {
                return UpdateDialogsKt.defaultDismissAction();
            }
            case 14: {
                return UpdateDialogsKt.dismissDialogBox();
            }
            case 15: {
                return WidgetConfigActivityKt.noOp();
            }
            case 16: {
                // Each call gives d0.e_2 a new empty LinkedHashMap, so two calls never pass it the
                // same map.
                LinkedHashMap map = new LinkedHashMap<>();
                return new d0.e_2(map);
            }
            case 17: {
                // Reading the static field makes sure its holder class is initialized.
                Q.W0_2 local = d0.i_2.a;
                return null;
            }
            case 18: {
                // Kinds 18 and 19 work like 17: they read a static field and return null.
                Q.W0_2 local = f0.e_2.a;
                return null;
            }
            case 19: {
                Q.W0_2 local = g_2.a;
                return null;
            }
            case 20: {
                // One static field is read and discarded, and a different field, o.K_2.a, is what
                // the caller receives.
                Q.t_2 local = o.f0_2.a;
                return o.K_2.a;
            }
            case 21: {
                // A new instance is built on every call, unlike the kinds that return a static
                // field.
                return new o.v0_2();
            }
            case 22: {
                // The float read is discarded, and this kind always returns Boolean.TRUE.
                float value = r.H_2.a;
                return Boolean.TRUE;
            }
            case 23: {
                return DeviceSnapshot.histSerializer();
            }
            case 24: {
                return RunExtra.appsSerializer();
            }
            case 25: {
                return RunExtra.partsSerializer();
            }
            // Kind 26 and every other kind not listed, negative ones included, return the devices
            // serializer.
            default: {
                return WearPayload.devicesSerializer();
            }
        }
    }
}

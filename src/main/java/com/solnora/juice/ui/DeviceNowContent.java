/*
 * Wraps a screen's arguments as a two-argument composable lambda that takes a Composer and a
 * changed Integer. Kind 0, set by the DevicesState constructor, calls
 * DeviceScreensKt.devicesScreenEntry. Kind 1, set by the NowState constructor, calls
 * NowScreenKt.renderNowScreen. The fields are shared by both kinds, so items holds a List for kind
 * 0 but a Function0 for kind 1.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;

public final class DeviceNowContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object source;
    public final kotlin.jvm.functions.Function0 header;
    public final kotlin.jvm.functions.Function1 body;
    public final kotlin.jvm.functions.Function0 footer;
    public final int count;
    public final Object items;
    public final int start;
    public final int end;

    public DeviceNowContent(DevicesState devicesState, kotlin.jvm.functions.Function0 header, kotlin.jvm.functions.Function1 body, kotlin.jvm.functions.Function0 footer, int count, List items, int start, int end) {
        this.kind = 0;
        this.source = devicesState;
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.count = count;
        this.items = items;
        this.start = start;
        this.end = end;
    }

    /**
     * The extra Function0 is stored in items, while header, footer and body keep their own slots,
     * so invoke must cast items by kind.
     */
    public DeviceNowContent(NowState nowState, kotlin.jvm.functions.Function0 header, kotlin.jvm.functions.Function0 footer, kotlin.jvm.functions.Function0 extraAction, int count, kotlin.jvm.functions.Function1 body, int start, int end) {
        this.kind = 1;
        this.source = nowState;
        this.header = header;
        this.footer = footer;
        this.items = extraAction;
        this.count = count;
        this.body = body;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // obj2 must be a non-null Integer, or the unboxing throws. Each target then receives the
        // constant 0 as its last argument.
        int changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return DeviceScreensKt.devicesScreenEntry((DevicesState) this.source, this.header, this.body, this.footer, this.count, (List) this.items, this.start, this.end, composer, 0);
            default:
                return NowScreenKt.renderNowScreen((NowState) this.source, this.header, this.footer, (kotlin.jvm.functions.Function0) this.items, this.count, this.body, this.start, this.end, composer, 0);
        }
    }
}

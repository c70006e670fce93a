package com.solnora.juice.ui;

import Q.j_2;

import java.util.List;

/**
 * Kind 0 renders the devices screen and kind 1 the now screen. The fields change meaning by kind:
 * items is a List for devices but an extra action for now, and source holds the matching state
 * type.
 */
public final class DeviceNowContent implements Y4.e_2 {
    public final int kind;
    public final Object source;
    public final Y4.a_2 header;
    public final Y4.c_2 body;
    public final Y4.a_2 footer;
    public final int count;
    public final Object items;
    public final int start;
    public final int end;

    public DeviceNowContent(DevicesState devicesState, Y4.a_2 header, Y4.c_2 body, Y4.a_2 footer, int count, List items, int start, int end) {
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
     * The parameter order differs from the devices constructor: footer comes third, and the body
     * callback comes after count.
     */
    public DeviceNowContent(NowState nowState, Y4.a_2 header, Y4.a_2 footer, Y4.a_2 extraAction, int count, Y4.c_2 body, int start, int end) {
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
        j_2 composer = (j_2) obj;
        int changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return DeviceScreensKt.devicesScreenEntry((DevicesState) this.source, this.header, this.body, this.footer, this.count, (List) this.items, this.start, this.end, composer, changed);
            default:
                return NowScreenKt.renderNowScreen((NowState) this.source, this.header, this.footer, (Y4.a_2) this.items, this.count, this.body, this.start, this.end, composer, changed);
        }
    }
}

/*
 * Runs one of four no-argument actions chosen by kind, each reading the captured Objects as
 * different types. The actions are a charger-row action, applying a speed setting, resetting a
 * shared state object to a new pair of Float values, and moving a running work item into the
 * foreground and then telling SystemForegroundService to show its notification. The casts are
 * checked only at invoke, so a field of the wrong type throws ClassCastException then.
 */
package com.solnora.juice.ui;

import J4.u_2;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

import g2.m_2;
import g2.v_2;

import h2.G_2;

import java.util.UUID;

import p2.j_2;

public final class ForegroundWorkerLambda implements Y4.a_2 {
    public final int kind;
    public final Object settings;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes kind to 1, so the captured fields always match the applySpeed branch.
     */
    public ForegroundWorkerLambda(SettingsActions settings, Q.Z_2 first, Q.Z_2 second, Q.b0_2 third) {
        this.kind = 1;
        this.settings = settings;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Parameters arrive as (settings, first, third, second): the third argument is stored in third
     * and the fourth in second, which is the cast order each branch expects.
     */
    public ForegroundWorkerLambda(Object settings, Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return InsightScreensKt.chargerRowAction((Y4.e_2) settings, (ChargerRow) first, (Q.b0_2) third, (Q.b0_2) second);
            case 1:
                return SettingsScreenKt.applySpeed((SettingsActions) settings, (Q.Z_2) first, (Q.Z_2) second, (Q.b0_2) third);
            case 2:
                {
                    m.E_2 state = (m.E_2) first;
                    Float current = state.a;
                    Float from = (Float) settings;
                    // equals is called on from, so a null from throws, while a null state.a simply
                    // counts as a change.
                    boolean same = from.equals(current);
                    Float to = (Float) third;
                    // Update only when either value changed
                    if (!same || !to.equals(state.b)) {
                        // For example, a state holding 0.5 and 0.8 that is asked for 0.5 and 1.0
                        // passes the check because only the second value differs, and both fields
                        // are overwritten before the new m.b0_2 is built from them.
                        state.a = from;
                        state.b = to;
                        m.D_2 spec = (m.D_2) second;
                        state.d = new m.b0_2(spec, m.d_2.j, from, to, null);
                        m.H_2 running = state.r;
                        Boolean value = Boolean.TRUE;
                        running.b.setValue(value);
                        state.e = false;
                        state.f = true;
                    }
                    return u_2.a;
                }
            default:
                {
                    q2.l_2 updater = (q2.l_2) settings;
                    UUID id = (UUID) first;
                    m_2 info = (m_2) third;
                    Context context = (Context) second;
                    String uuid = id.toString();
                    p2.p_2 workSpec = updater.c.h(uuid);
                    // The spec must exist and must fail the check on its field b, or the request
                    // is rejected with this exception before anything is moved.
                    if (workSpec == null || c.m_2.a(workSpec.b)) {
                        throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    h2.c_2 processor = updater.b;
                    // Under processor.k the wrapper is taken out of processor.g and put into
                    // processor.f as one step, and if no wrapper is stored for the id, nothing is
                    // moved or started.
                    synchronized (processor.k) {
                        v_2.d().e(h2.c_2.l, "Moving WorkSpec (" + uuid + ") to the foreground");
                        G_2 wrapper = (G_2) processor.g.remove(uuid);
                        if (wrapper != null) {
                            // The object returned by q2.h_2.a is created and acquired only while
                            // processor.a is still null.
                            if (processor.a == null) {
                                (processor.a = q2.h_2.a(processor.b, "ProcessorForegroundLck")).acquire();
                            }
                            processor.f.put(uuid, wrapper);
                            Intent intent = o2.a_2.a(processor.b, a5.a_2.n(wrapper.a), info);
                            l1.a_2.startForegroundService(processor.b, intent);
                        }
                    }
                    j_2 generationId = a5.a_2.n(workSpec);
                    String tag = o2.a_2.t;
                    // The ACTION_NOTIFY intent is sent even when no wrapper was found, and it
                    // carries the notification id, service type, notification, work spec id and
                    // generation.
                    Intent intent = new Intent(context, SystemForegroundService.class);
                    intent.setAction("ACTION_NOTIFY");
                    intent.putExtra("KEY_NOTIFICATION_ID", info.a);
                    intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.b);
                    intent.putExtra("KEY_NOTIFICATION", info.c);
                    intent.putExtra("KEY_WORKSPEC_ID", generationId.a);
                    intent.putExtra("KEY_GENERATION", generationId.b);
                    context.startService(intent);
                    // This branch returns null rather than u_2.a.
                    return null;
                }
        }
    }
}

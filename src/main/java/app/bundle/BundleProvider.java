/*
 * Builds an Android Bundle from a source object in one of three ways, chosen by the kind code
 * given to the constructor along with that object. Kind 0 first passes each current value and key
 * from the source's e and c maps to m, then turns its b map into an array of key-value pairs for
 * f_2.l. Kind 1 copies each list in a registry into the Bundle as a parcelable ArrayList. Any
 * other kind hands the source to p_2.c.
 */
package app.bundle;

import J4.i_2;

import K4.B_2;

import S1.d_2;

import android.os.Bundle;

import app.ui.window.p_2;

import d0.h_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l5.L_2;
import l5.w_2;

import p2.f_2;

public final class BundleProvider implements d_2 {
    /**
     * Selects the branch in a(); the source must have the type that branch casts to, or a
     * ClassCastException is thrown when a() runs.
     */
    public final int kind;
    public final Object source;

    public BundleProvider(Object obj, int kind) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Bundle a() {
        switch (this.kind) {
            case 0: {
                A2.d_2 handle = (A2.d_2) this.source;
                // Both passes over e and c run before b is read below, so the pairs are built from
                // b as it stands after every m call.
                for (Map.Entry entry : (Set<Map.Entry>) B_2.K((LinkedHashMap) handle.e).entrySet()) {
                    String key = (String) entry.getKey();
                    handle.m(((L_2) (w_2) entry.getValue()).getValue(), key);
                }
                for (Map.Entry entry2 : (Set<Map.Entry>) B_2.K((LinkedHashMap) handle.c).entrySet()) {
                    String key = (String) entry2.getKey();
                    // Each value in c is itself a provider, so a() can call other providers and
                    // nest their Bundles under their keys.
                    d_2 value = (d_2) entry2.getValue();
                    handle.m(value.a(), key);
                }
                LinkedHashMap values = (LinkedHashMap) handle.b;
                i_2[] pairArray;
                // An empty b gives a zero-length array and no intermediate list; otherwise each
                // entry becomes one i_2 in the map's iteration order.
                if (values.isEmpty()) {
                    pairArray = new i_2[0];
                } else {
                    ArrayList list = new ArrayList<>(values.size());
                    for (Map.Entry entry3 : (Set<Map.Entry>) values.entrySet()) {
                        list.add(new i_2((String) entry3.getKey(), entry3.getValue()));
                    }
                    pairArray = (i_2[]) list.toArray(new i_2[0]);
                }
                // Arrays.copyOf with the same length gives f_2.l a fresh array holding the same
                // pairs.
                return f_2.l(Arrays.copyOf(pairArray, pairArray.length));
            }
            case 1: {
                h_2 registry = (h_2) this.source;
                Map pairs = registry.b();
                Bundle extras = new Bundle();
                for (Map.Entry entry4 : (Set<Map.Entry>) pairs.entrySet()) {
                    String key2 = (String) entry4.getKey();
                    List value2 = (List) entry4.getValue();
                    ArrayList arrayList;
                    // putParcelableArrayList accepts only an ArrayList, so an existing ArrayList
                    // is passed as is and any other List is copied into a new one.
                    if (value2 instanceof ArrayList) {
                        arrayList = (ArrayList) value2;
                    } else {
                        arrayList = new ArrayList(value2);
                    }
                    extras.putParcelableArrayList(key2, arrayList);
                }
                return extras;
            }
            default:
                // Any kind other than 0 or 1 lands here.
                return p_2.c((p_2) this.source);
        }
    }
}

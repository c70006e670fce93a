package com.solnora.juice.ui;

import Q.j_2;
import n5.w_2;

import java.util.Map;

/**
 * One two-argument function per kind. Each case's casts assume the caller passes the matching
 * argument types, and any kind above 11 takes the default branch.
 */
public final class ReducerFunction implements Y4.e_2 {
    public final int kind;

    public ReducerFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return ComposableSingletons$UpdateDialogsKt.whatsNewText((j_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ComposableSingletons$UpdateDialogsKt.autoAwesomeIcon((j_2) obj, ((Integer) obj2).intValue());
            case 2:
                return ComposableSingletons$UpdateDialogsKt.chevronRightIcon((j_2) obj, ((Integer) obj2).intValue());
            case 3:
                d0.e_2 states = (d0.e_2) obj2;
                j.H_2 registries = states.b;
                Object[] keys = registries.b;
                Object[] values = registries.c;
                long[] metadata = registries.a;
                // This is the last index of the control-word array. An empty array gives -1 and
                // skips the walk, so savedStates comes back unchanged, or null if it is empty.
                int lastGroup = metadata.length - 2;
                Map savedStates = states.a;
                // Walk the hash map's control bytes eight slots at a time and save every occupied entry
                if (lastGroup >= 0) {
                    int i = 0;
                    while (true) {
                        long group = metadata[i];
                        // Skips a group whose eight control bytes all have the top bit set and the
                        // lowest bit clear, since none of them is below 128.
                        if ((~group << 7 & group & 0x8080808080808080L) != -9187201950435737472L) {
                            // Every group but the last scans eight slots and the last scans seven.
                            // With three control words lastGroup is 1, so group 0 scans 8 slots
                            // and group 1 scans 7.
                            int slotCount = 8 - (~(i - lastGroup) >>> 31);
                            for (int k = 0; k < slotCount; k++) {
                                // A control byte below 128 marks an occupied slot. The group is
                                // shifted right one byte per slot so the next byte is tested.
                                if ((0xffL & group) < 128L) {
                                    // The slot index is the group number times eight plus the
                                    // position; group 1, position 3 gives 11.
                                    int index = (i << 3) + k;
                                    Object key = keys[index];
                                    Map saved = ((d0.g_2) values[index]).b();
                                    // An entry with nothing to save is removed, so an older saved
                                    // map for the same key does not survive.
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key);
                                    } else {
                                        savedStates.put(key, saved);
                                    }
                                }
                                group >>= 8;
                            }
                            // Only the final group scans fewer than eight slots, so this ends the
                            // walk after it.
                            if (slotCount != 8) {
                                break;
                            }
                        }
                        if (i == lastGroup) {
                            break;
                        }
                        i++;
                    }
                }
                // Callers get null rather than an empty map when nothing was saved.
                return savedStates.isEmpty() ? null : savedStates;
            case 4:
                return obj2;
            case 5:
                // Rewraps the first argument's value; a null first argument throws on unboxing.
                return Boolean.valueOf(((Boolean) obj).booleanValue());
            case 6:
                return ((O4.h_2) obj).plus((O4.f_2) obj2);
            case 7:
                return ((O4.h_2) obj).plus((O4.f_2) obj2);
            case 8:
                // Counts calls and ignores the element.
                return Integer.valueOf(((Integer) obj).intValue() + 1);
            case 9:
                O4.f_2 element = (O4.f_2) obj2;
                if (!(element instanceof w_2)) {
                    return obj;
                }
                // A non-Integer accumulator counts as 1. Starting from 0, the first matching
                // element replaces the accumulator, the next match gives 2, then 3.
                Integer number = obj instanceof Integer ? (Integer) obj : null;
                int numberValue = number != null ? number.intValue() : 1;
                return numberValue == 0 ? element : Integer.valueOf(numberValue + 1);
            case 10:
                w_2 current = (w_2) obj;
                O4.f_2 element2 = (O4.f_2) obj2;
                // Keeps the first w_2 seen; once one is held, later elements are ignored.
                if (current == null) {
                    if (element2 instanceof w_2) {
                        return (w_2) element2;
                    }
                    return null;
                }
                return current;
            case 11:
                n5.z_2 state = (n5.z_2) obj;
                O4.f_2 element3 = (O4.f_2) obj2;
                if (element3 instanceof w_2) {
                    w_2 contextElement = (w_2) element3;
                    // Both arrays are written at slot d before d advances, so d must stay below
                    // the length of b and c.
                    state.b[state.d] = contextElement.b(state.a);
                    int slot = state.d;
                    state.d = slot + 1;
                    state.c[slot] = contextElement;
                }
                return state;
            default:
                return ((o.E0_2) obj2).a.h();
        }
    }
}

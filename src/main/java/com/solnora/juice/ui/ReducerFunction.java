/*
 * Holds thirteen two-argument functions that carry no state besides kind. Kinds 0 to 2 emit update
 * dialog composables, and kind 3 saves each registry of a SaveableStateHolderImpl into its
 * saved-state map. Kinds 6, 7, 9, 10 and 11 combine coroutine contexts or fold over their
 * elements, and the other kinds return, rebox or increment an argument or read a scroll value.
 */
package com.solnora.juice.ui;

import androidx.collection.MutableScatterMap;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.runtime.saveable.SaveableStateRegistry;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.internal.ThreadState;

public final class ReducerFunction implements Function2 {
    public final int kind;

    public ReducerFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return ComposableSingletons$UpdateDialogsKt.whatsNewText((Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ComposableSingletons$UpdateDialogsKt.autoAwesomeIcon((Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ComposableSingletons$UpdateDialogsKt.chevronRightIcon((Composer) obj, ((Integer) obj2).intValue());
            case 3:
                SaveableStateHolderImpl states = (SaveableStateHolderImpl) obj2;
                MutableScatterMap registries = states.registries;
                Object[] keys = registries.keys;
                Object[] values = registries.values;
                long[] metadata = registries.metadata;
                // lastGroup is the index of the last metadata word to scan; with fewer than two
                // words it is negative, the loop is skipped, and the result is null unless the map
                // already held entries.
                int lastGroup = metadata.length - 2;
                Map savedStates = states.savedStates;
                // Walk the hash map's control bytes eight slots at a time and save every occupied entry
                if (lastGroup >= 0) {
                    int i = 0;
                    while (true) {
                        long group = metadata[i];
                        // When the masked value equals the constant, the whole group is skipped;
                        // otherwise its slots are checked one byte at a time, starting from the
                        // lowest byte.
                        if ((~group << 7 & group & 0x8080808080808080L) != -9187201950435737472L) {
                            // Gives eight slots for each group before the last and seven for the
                            // last one. With metadata of length 3, lastGroup is 1, so group 0
                            // gives 8 - 0 = 8 and group 1 gives 8 - 1 = 7.
                            int slotCount = 8 - (~(i - lastGroup) >>> 31);
                            for (int k = 0; k < slotCount; k++) {
                                // A low byte below 128 marks a slot whose entry is saved; the
                                // index is group * 8 + k, so slot 3 of group 1 reads keys[11].
                                if ((0xffL & group) < 128L) {
                                    int index = (i << 3) + k;
                                    Object key = keys[index];
                                    Map saved = ((SaveableStateRegistry) values[index]).performSave();
                                    // An empty save removes the key instead of storing an empty
                                    // map, so savedStates never keeps empty entries from this
                                    // walk.
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key);
                                    } else {
                                        savedStates.put(key, saved);
                                    }
                                }
                                group >>= 8;
                            }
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
                return savedStates.isEmpty() ? null : savedStates;
            case 4:
                return obj2;
            case 5:
                // Unboxes and reboxes the Boolean, so a null or non-Boolean argument fails here.
                return Boolean.valueOf(((Boolean) obj).booleanValue());
            case 6:
                return ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
            case 7:
                return ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
            case 8:
                return Integer.valueOf(((Integer) obj).intValue() + 1);
            case 9:
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                if (!(element instanceof ThreadContextElement)) {
                    return obj;
                }
                Integer number = obj instanceof Integer ? (Integer) obj : null;
                int numberValue = number != null ? number.intValue() : 1;
                // Counts ThreadContextElements. A count of 0 becomes the element itself, and any
                // non-Integer accumulator counts as 1, so starting from 0 the first element yields
                // itself and the second yields 2.
                return numberValue == 0 ? element : Integer.valueOf(numberValue + 1);
            case 10:
                ThreadContextElement current = (ThreadContextElement) obj;
                CoroutineContext.Element element2 = (CoroutineContext.Element) obj2;
                // Keeps the first ThreadContextElement; once one is held, later elements are ignored.
                if (current == null) {
                    if (element2 instanceof ThreadContextElement) {
                        return (ThreadContextElement) element2;
                    }
                    return null;
                }
                return current;
            case 11:
                ThreadState state = (ThreadState) obj;
                CoroutineContext.Element element3 = (CoroutineContext.Element) obj2;
                if (element3 instanceof ThreadContextElement) {
                    ThreadContextElement contextElement = (ThreadContextElement) element3;
                    // Both arrays are written at slot i before i advances, so i must stay below
                    // the length of values and elements.
                    state.values[state.i] = contextElement.updateThreadContext(state.context);
                    int slot = state.i;
                    state.i = slot + 1;
                    state.elements[slot] = contextElement;
                }
                return state;
            default:
                // Any kind of 12 or above reads the scroll value of the second argument.
                return ((ScrollState) obj2).getValue();
        }
    }
}

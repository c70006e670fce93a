/*
 * Two-way lookup between Priority constants and the integer codes used to store them, built once
 * in the static initializer. toValue and fromValue throw for any priority or code outside the
 * table instead of returning a default.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import com.google.android.datatransport.Priority;

/**
 * Defines mappings between {@link Priority} and int values.
 */
public abstract class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue =
            new SparseArray<>();
    public static final HashMap<Priority, Integer> valueByPriority =
            new HashMap<>();

    static {
        // Codes: DEFAULT is 0, VERY_LOW is 1, HIGHEST is 2.
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward map, so both always hold the same three
        // pairs; SparseArray.append still places keys correctly if HashMap yields them out of
        // order.
        for (Priority supportedPriority : (Set<Priority>) valueByPriority.keySet())
            priorityByValue.append(valueByPriority.get(supportedPriority), supportedPriority);
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        // Any Priority other than the three mapped ones reaches this IllegalStateException.
        if (value == null)
            throw new IllegalStateException("PriorityMapping is missing known Priority value "
                    + priority);
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        // For example fromValue(3) or fromValue(-1) finds no entry and throws
        // IllegalArgumentException.
        if (priority == null)
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        return priority;
    }
}

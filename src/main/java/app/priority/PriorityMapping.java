package app.priority;

import A4.h_2;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import t2.d_2;

/**
 * Defines mappings between {@link d_2} and int values.
 */
public abstract class PriorityMapping {
    /**
     * The two maps are inverses, and priorityByValue is rebuilt from valueByPriority in the static
     * block.
     */
    public static final SparseArray<d_2> priorityByValue =
            new SparseArray<>();
    public static final HashMap<d_2, Integer> valueByPriority =
            new HashMap<>();

    static {
        valueByPriority.put(d_2.DEFAULT, 0);
        valueByPriority.put(d_2.VERY_LOW, 1);
        valueByPriority.put(d_2.HIGHEST, 2);

        // Values must stay distinct, or one int would map back to only one priority.
        for (d_2 supportedPriority : (Set<d_2>) valueByPriority.keySet())
            priorityByValue.append(valueByPriority.get(supportedPriority), supportedPriority);
    }

    public static int toValue(d_2 priority) {
        Integer value = valueByPriority.get(priority);
        // Any priority not put above, such as VERY_HIGH, fails here.
        if (value == null)
            throw new IllegalStateException("PriorityMapping is missing known Priority value "
                    + priority);
        return value;
    }

    public static d_2 fromValue(int value) {
        d_2 priority = priorityByValue.get(value);
        // For example, 3 throws because only 0, 1 and 2 are mapped.
        if (priority == null)
            throw new IllegalArgumentException(h_2.d(value, "Unknown Priority for value "));
        return priority;
    }
}

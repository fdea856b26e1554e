/*
 * Keeps a fixed two-way mapping between Priority constants and integer codes, built once when the
 * class loads: DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2. The reverse SparseArray is derived
 * from the HashMap, so the two lookups agree. Both conversions throw rather than return null for
 * unmapped input.
 */
package app.priority;

import android.util.SparseArray;

import com.onesignal.ThemeCodes;

import app.priority.Priority;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class PriorityMapping
{
    public static final HashMap valueByPriority = new HashMap<>();
    public static final SparseArray priorityByValue = new SparseArray<>();

    static
    {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // Build the reverse lookup from the forward map
        Set mappedPriorities = valueByPriority.keySet();
        Iterator iterator = mappedPriorities.iterator();

        while(iterator.hasNext())
        {
            Priority priority = (Priority) iterator.next();
            int value = ((Integer) valueByPriority.get(priority)).intValue();
            // append is tuned for rising keys but still places a key correctly when HashMap
            // iteration yields keys out of order.
            priorityByValue.append(value, priority);
        }
    }

    /**
     * For example, 2 gives HIGHEST, while 5 has no entry and throws.
     */
    public static Priority fromValue(int value)
    {
        Priority result = (Priority) priorityByValue.get(value);

        if(result != null)
        {
            return result;
        }

        throw new IllegalArgumentException(ThemeCodes.prefixed(value, "Unknown Priority for value "));
    }

    public static int toValue(Priority priority)
    {
        Integer value = (Integer) valueByPriority.get(priority);

        if(value == null)
        {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        else
        {
            return value.intValue();
        }
    }
}

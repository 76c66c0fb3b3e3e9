/*
 * Copies int arrays into a HashSet<Integer>, copies a set back out to an int array, and does a
 * linear membership test on an int array.
 */
package app.util4;

import androidx.annotation.NonNull;

import java.util.HashSet;

final public class IntSets {
    public static void addAll(HashSet<Integer> set, int[] values) {
        for (int i : values) {
            set.add(i);
        }
    }

    public static int[] toIntArray(@NonNull HashSet<Integer> set) {
        int[] answer = new int[set.size()];
        int item = 0;
        // A null element leaves 0 in its slot but still advances item, so the array length equals
        // set.size() and the order follows the set's iteration order.
        for (Integer i : set) {
            if (i != null)
                answer[item] = i;
            item++;
        }
        return answer;
    }

    public static boolean contains(int item, int[] array) {
        // A null array counts as containing nothing.
        if (array == null)
            return false;
        for (int i : array) {
            if (i == item)
                return true;
        }
        return false;
    }
}

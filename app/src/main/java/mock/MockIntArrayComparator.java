/*
 * Orders int arrays by their first element only, ignoring all later elements.
 */
package mock;

import java.util.Comparator;

public final class MockIntArrayComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        int[] a = (int[]) o1;
        int[] b = (int[]) o2;
        return Integer.compare(a[0], b[0]);
    }
}

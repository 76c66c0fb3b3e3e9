/*
 * Null-tolerant comparison that orders null before any non-null value.
 */
package app.util5;

import org.jetbrains.annotations.Nullable;

public class ComparableUtils {

    public static final int compareNullable(@Nullable Comparable c1, @Nullable Comparable c2) {
        // The same reference, including both null, gives 0; for example, (null, "a") gives -1.
        if (c1 == c2) return 0;
        if (c1 == null) return -1;
        if (c2 == null) return 1;
        return c1.compareTo(c2);
    }
}

/*
 * Copies a collection into a new list so callers can iterate while the source is modified.
 */
package com.alibaba.wireless.video.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Util {
    public static <T> List<T> getSnapshot(Collection<T> other) {
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            result.add(item);
        }
        return result;
    }
}

/*
 * Keeps a most-recent-first list of distinct items, dropping the oldest once the capacity is
 * reached; get returns null for any index outside the list.
 */
package app.util4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;

public final class BoundedRecentList<T> {
    public final LinkedList<T> items;
    public final int capacity;

    public BoundedRecentList(int length) {
        capacity = length;
        items = new LinkedList<>();
    }

    @Nullable
    public T get(int x) {
        if (x < 0 || x >= items.size()) {
            return null;
        }
        return items.get(x);
    }

    public void put(@NonNull T data) {
        // Removing an equal element first moves a repeat to the front instead of storing it twice:
        // with capacity 3 and [c, b, a], putting d drops a to give [d, c, b].
        items.remove(data);
        if (items.size() > capacity - 1) {
            items.removeLast();
        }
        items.addFirst(data);
    }

    public void clear() {
        items.clear();
    }
}

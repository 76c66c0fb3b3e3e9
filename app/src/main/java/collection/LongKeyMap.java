package collection;

import java.util.HashMap;

/**
 * A map from long keys to values, for caches keyed by row ids. Not thread-safe: the cache that
 * owns it holds its lock around every call.
 */
public class LongKeyMap<V> {
    private HashMap<Long, V> map = new HashMap<>();

    public V get(long key) {
        return map.get(key);
    }

    /** Returns the value the key had before, or null. */
    public V put(long key, V value) {
        return map.put(key, value);
    }

    /** Returns the value that was removed, or null. */
    public V remove(long key) {
        return map.remove(key);
    }

    public boolean containsKey(long key) {
        return map.containsKey(key);
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    /** Makes room for at least count entries without growing again. */
    public void reserveRoom(int count) {
        if (count <= map.size()) {
            return;
        }
        HashMap<Long, V> bigger = new HashMap<>((int) (count / 0.75f) + 1);
        bigger.putAll(map);
        map = bigger;
    }
}

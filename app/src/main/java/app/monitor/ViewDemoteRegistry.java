package app.monitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Why views were demoted (shown in a simpler form), by the view's key: the view monitor reports
 * these reasons for a demoted view instead of scanning it.
 */
public final class ViewDemoteRegistry {
    public static final Map<String, List<String>> demoteMap = new ConcurrentHashMap<>();

    private ViewDemoteRegistry() {
    }

    public static void register(String key, String reason) {
        if (key == null || reason == null) {
            return;
        }
        List<String> reasons = demoteMap.get(key);
        if (reasons == null) {
            reasons = new CopyOnWriteArrayList<>();
            List<String> previous = ((ConcurrentHashMap<String, List<String>>) demoteMap).putIfAbsent(key, reasons);
            if (previous != null) {
                reasons = previous;
            }
        }
        if (!reasons.contains(reason)) {
            reasons.add(reason);
        }
    }

    public static void clear(String key) {
        if (key != null) {
            demoteMap.remove(key);
        }
    }
}

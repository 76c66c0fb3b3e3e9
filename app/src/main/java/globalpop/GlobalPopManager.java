package globalpop;

import com.alibaba.wireless.telmelia.core.TelmeLia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The global pop-ups on screen (those whose page URL says "global": they stay over every page),
 * by the id of the pop-up's bean. A pop-up is added when it is shown and removed when it goes; the
 * app can find one by id or close them all.
 */
public final class GlobalPopManager {
    private static final GlobalPopManager INSTANCE = new GlobalPopManager();

    private final Map<String, TelmeLia> shown = new LinkedHashMap<>();

    private GlobalPopManager() {
    }

    public static GlobalPopManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String id, TelmeLia popup) {
        if (id == null || popup == null) {
            return;
        }
        shown.put(id, popup);
    }

    public synchronized TelmeLia remove(String id) {
        return id == null ? null : shown.remove(id);
    }

    public synchronized TelmeLia get(String id) {
        return id == null ? null : shown.get(id);
    }

    public synchronized boolean isShowing(String id) {
        return id != null && shown.containsKey(id);
    }

    public synchronized int size() {
        return shown.size();
    }

    /** Closes every global pop-up shown and forgets them. */
    public void dismissAll() {
        List<TelmeLia> popups;
        synchronized (this) {
            popups = new ArrayList<>(shown.values());
            shown.clear();
        }
        for (TelmeLia popup : popups) {
            popup.dismissOrGuide();
        }
    }
}

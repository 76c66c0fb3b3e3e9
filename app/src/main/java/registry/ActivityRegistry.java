package registry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pages (activities or fragments) that registered themselves, in order; the last one is the
 * current (top) one. Pages are held weakly, so one that is gone without unregistering drops out.
 */
public final class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private final List<WeakReference<Object>> pages = new ArrayList<WeakReference<Object>>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry get() {
        return INSTANCE;
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    /** Makes page the current one (moving it to the top if it was registered). */
    public synchronized void register(Object page) {
        if (page == null) {
            return;
        }
        removeLocked(page);
        pages.add(new WeakReference<Object>(page));
    }

    public void push(Object page) {
        register(page);
    }

    public synchronized void unregister(Object page) {
        removeLocked(page);
    }

    public void remove(Object page) {
        unregister(page);
    }

    /** The current page, or null. */
    public synchronized Object getCurrent() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            Object page = pages.get(i).get();
            if (page != null) {
                return page;
            }
            pages.remove(i);
        }
        return null;
    }

    public Object top() {
        return getCurrent();
    }

    private void removeLocked(Object page) {
        for (Iterator<WeakReference<Object>> it = pages.iterator(); it.hasNext(); ) {
            Object p = it.next().get();
            if (p == null || p == page) {
                it.remove();
            }
        }
    }
}

package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The shop pages open now, oldest first: each registers when created and unregisters when
 * destroyed, so the shop module can find the top one or count them. Pages are held weakly.
 */
public final class ActivityListenerHub {
    private static final ActivityListenerHub INSTANCE = new ActivityListenerHub();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityListenerHub() {
    }

    public static ActivityListenerHub getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (activity == null || indexOf(activity) >= 0) {
            return;
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void unregister(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0) {
            activities.remove(index);
        }
    }

    /** The page opened last, or null. */
    public synchronized Activity getTop() {
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public synchronized List<Activity> getActivities() {
        prune();
        List<Activity> open = new ArrayList<>(activities.size());
        for (WeakReference<Activity> ref : activities) {
            open.add(ref.get());
        }
        return open;
    }

    public synchronized int size() {
        prune();
        return activities.size();
    }

    private int indexOf(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() == activity) {
                return i;
            }
        }
        return -1;
    }

    private void prune() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}

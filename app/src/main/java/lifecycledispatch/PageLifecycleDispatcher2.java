package lifecycledispatch;

import com.alibaba.wireless.video.lifecycle.Lifecycle;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hands a page's enter, leave and destroy events on to its listeners. Listeners are held weakly
 * (their owners keep them); each event goes to a copy of the set, so a listener may be added
 * while one runs.
 */
public class PageLifecycleDispatcher2 implements Lifecycle {
    private final Set<LifecycleListener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>()));

    @Override
    public void addListener(LifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private ArrayList<LifecycleListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public void onPageEnter() {
        for (LifecycleListener l : snapshot()) {
            l.onPageEnter();
        }
    }

    public void onPageLeave() {
        for (LifecycleListener l : snapshot()) {
            l.onPageLeave();
        }
    }

    public void onDestroy() {
        for (LifecycleListener l : snapshot()) {
            l.onDestroy();
        }
    }
}

package metrics.hub;

import androidx.annotation.NonNull;

import com.taobao.metrickit.IReachabilityWatcher;

/**
 * Delegates watch calls to a registered IReachabilityWatcher when one is set.
 */
public final class ReachabilityDelegate implements IReachabilityWatcher {

    /**
     * Null until a watcher is registered; volatile so other threads see the assignment.
     */
    public volatile IReachabilityWatcher watcher = null;

    /**
     * Holder 模式单例
     */
    public static final class ReachabilityHolder {
        public static final ReachabilityDelegate instance = new ReachabilityDelegate();
    }

    @Override
    public void watch(@NonNull String key, @NonNull Object target) {
        // Reads the field once, so a concurrent reset to null cannot cause a null call; with no
        // watcher, watch does nothing.
        IReachabilityWatcher w = watcher;
        if (w != null) {
            w.watch(key, target);
        }
    }

}

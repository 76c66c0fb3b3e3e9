package launch;

import com.alibaba.wireless.init.interactive.InteractiveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch milestones: the start-up monitor marks the launch interactive and then finished;
 * each registered callback hears of each milestone once. A callback registered after a milestone
 * hears of it at once. The SKI milestone is told together with "interactive".
 */
public final class InteractiveLaunchRegistry {
    private static final InteractiveLaunchRegistry INSTANCE = new InteractiveLaunchRegistry();

    private final List<InteractiveCallback> callbacks = new ArrayList<>();
    private boolean interactive;
    private boolean finished;

    private InteractiveLaunchRegistry() {
    }

    public static InteractiveLaunchRegistry getInstance() {
        return INSTANCE;
    }

    public void addCallback(InteractiveCallback callback) {
        if (callback == null) {
            return;
        }
        boolean wasInteractive;
        boolean wasFinished;
        synchronized (this) {
            callbacks.add(callback);
            wasInteractive = interactive;
            wasFinished = finished;
        }
        if (wasInteractive) {
            callback.onLaunchInteractive();
            callback.onLaunchSKIInteractive();
        }
        if (wasFinished) {
            callback.onLaunchCompleted();
        }
    }

    public void register(InteractiveCallback callback) {
        addCallback(callback);
    }

    /** The first call tells every callback; later calls do nothing. */
    public void markInteractive() {
        List<InteractiveCallback> toTell;
        synchronized (this) {
            if (interactive) {
                return;
            }
            interactive = true;
            toTell = new ArrayList<>(callbacks);
        }
        for (InteractiveCallback callback : toTell) {
            callback.onLaunchInteractive();
            callback.onLaunchSKIInteractive();
        }
    }

    /** The first call tells every callback; later calls do nothing. */
    public void markFinished() {
        List<InteractiveCallback> toTell;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            toTell = new ArrayList<>(callbacks);
        }
        for (InteractiveCallback callback : toTell) {
            callback.onLaunchCompleted();
        }
    }
}

package pagestack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * The stack of pages that track their page events by hand (their automatic tracking is skipped):
 * a page binds itself when it is created and leaves the stack when it is destroyed. Pages are held
 * weakly.
 */
public final class TrackHelper {
    private static final ArrayDeque<WeakReference<Activity>> PAGES = new ArrayDeque<>();
    private static boolean watching;

    private TrackHelper() {
    }

    public static synchronized void bind(Activity activity) {
        if (activity == null) {
            return;
        }
        PAGES.push(new WeakReference<>(activity));
        if (!watching) {
            watching = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Unbinder());
        }
    }

    private static synchronized void unbind(Activity activity) {
        Iterator<WeakReference<Activity>> it = PAGES.iterator();
        while (it.hasNext()) {
            Activity page = it.next().get();
            if (page == null || page == activity) {
                it.remove();
            }
        }
    }

    private static final class Unbinder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            unbind(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

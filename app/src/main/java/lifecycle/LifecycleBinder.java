package lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.video.lifecycle.LifecycleDetector;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;

/**
 * Ties a listener to the page (fragment or activity) that hosts it: it hears the page enter,
 * leave and be destroyed, through the video lifecycle's detector.
 */
public final class LifecycleBinder {
    private static final LifecycleBinder INSTANCE = new LifecycleBinder();

    private LifecycleBinder() {
    }

    public static LifecycleBinder getInstance() {
        return INSTANCE;
    }

    public void bindFragment(Fragment fragment, LifecycleListener listener) {
        if (fragment != null && listener != null) {
            LifecycleDetector.getInstance().observer(fragment, listener);
        }
    }

    public void bindActivity(FragmentActivity activity, LifecycleListener listener) {
        if (activity != null && listener != null) {
            LifecycleDetector.getInstance().observer(activity, listener);
        }
    }
}

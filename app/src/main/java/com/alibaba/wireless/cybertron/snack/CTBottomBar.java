package com.alibaba.wireless.cybertron.snack;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentWrapper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom bar snackbar, with factories that pick a host parent from an activity, a fragment or a
 * view.
 */
public class CTBottomBar extends CTBaseSnackBar<CTBottomBar> {
    private static transient ISurgeon $surgeonFlag;

    public CTBottomBar(ViewGroup parent) {
        super(parent);
    }

    public CTBottomBar(ViewGroup parent, String url) {
        super(parent);
        setUrl(url);
    }

    public CTBottomBar(ViewGroup parent, String url, Map<String, String> options) {
        super(parent);
        setUrl(url);
        setUrlParams(options == null ? null : new HashMap<String, String>(options));
    }

    /**
     * Make a Snackbar to display a message
     *
     * @param activity The activity window to find a suitable parent view to hold the Snackbar view.
     */
    public static CTBottomBar with(Activity activity){
        // When the instrumentation hook supports this id, it builds the bar instead of the body
        // below.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CTBottomBar) $surgeonFlag.surgeon$dispatch("1", new Object[]{activity});
        }
        // Must run on the main thread with a live activity. Each check throws
        // IllegalArgumentException.
        assertOnMainThread("make");
        assertNotDestroyed(activity);
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        assertNotNull(parent, "No suitable parent found from the given view. Please provide a valid view.");
        // Created without URL or options; the content FrameLayout is the parent.
        return new CTBottomBar(parent);
    }


    /**
     * Make a Snackbar to display a message
     *
     * @param fragment The fragment window to find a suitable parent view to hold the Snackbar view.
     */
    public static CTBottomBar with(Fragment fragment){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (CTBottomBar) $surgeonFlag.surgeon$dispatch("2", new Object[]{fragment});
        }
        assertOnMainThread("make");
        // getActivity() is null until the fragment is attached, so this fails early.
        Activity activity = fragment.getActivity();
        assertNotNull(activity, "You cannot start a load on a fragment before it is attached");
        assertNotDestroyed(activity);
        FragmentWrapper requestWrapper = new FragmentWrapper(fragment);
        View parent = requestWrapper.getView();
        ViewGroup viewGroup = requestWrapper.getContainer();
        // A FrameLayout root can host the bar directly.
        if (parent instanceof FrameLayout) {
            return new CTBottomBar((FrameLayout) parent);
        }else if (viewGroup != null && viewGroup.getChildCount() > 0) {
            int index = viewGroup.indexOfChild(parent);
            View childAt = viewGroup.getChildAt(index);
            ViewGroup.LayoutParams childParams = childAt.getLayoutParams();
            viewGroup.removeViewAt(index);
            FrameLayout frameLayout = new FrameLayout(fragment.getActivity());
            frameLayout.addView(childAt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            requestWrapper.setmView(frameLayout);
            // Placed at the removed view's index, taking over its layout params.
            viewGroup.addView(frameLayout, index, childParams);
            return new CTBottomBar(frameLayout);
        }
        // Used when the fragment has no container, or its container has no children.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        assertNotNull(contentParent, "No suitable parent found from the given view. Please provide a valid view.");
        return new CTBottomBar(contentParent);
    }


    /**
     * Make a Snackbar to display a message
     *
     * @param view The view to find a parent from.
     */
    public static CTBottomBar with(View view){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (CTBottomBar) $surgeonFlag.surgeon$dispatch("3", new Object[]{view});
        }
        // Same as with(view, null, -2).
        return with(view,null);
    }

    /**
     * Make a Snackbar to display a message
     *
     * @param view The view to find a parent from.
     */
    public static CTBottomBar with(View view, String url){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CTBottomBar) $surgeonFlag.surgeon$dispatch("4", new Object[]{view, url});
        }
        return with(view,url,-2);
    }


    /**
     * Make a Snackbar to display a message
     *
     * @param view The view to find a parent from.
     */
    public static CTBottomBar with(View view, String url, int duration) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (CTBottomBar) $surgeonFlag.surgeon$dispatch("5", new Object[]{view, url, duration});
        }
        // Throws rather than returning a bar without a parent.
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        CTBottomBar container = new CTBottomBar(parent,url);
        container.setUrl(url);
        container.setDuration(duration);
        return container;
    }

    /**
     * Walks up from the view. The first CoordinatorLayout wins, and the content FrameLayout ends
     * the walk. Otherwise it returns the outermost FrameLayout seen, or null if none was seen or
     * the view is null.
     */
    private static ViewGroup findSuitableParent(View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (ViewGroup) $surgeonFlag.surgeon$dispatch("6", new Object[]{view});
        }
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }


    private static boolean isOnMainThread() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("7", new Object[]{});
        }
        // A thread without a looper gets null here, which never equals the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static void assertNotDestroyed(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{activity});
            return;
        }
        // isDestroyed() needs API 17 or higher.
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    private static void assertOnMainThread(String callingMethod) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{callingMethod});
            return;
        }
        if (!isOnMainThread()) {
            throw new IllegalArgumentException(String.format("You cannot call %s() on a background thread.", callingMethod));
        }
    }

    private static void assertNotNull(Object obj, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{obj, msg});
            return;
        }
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
    }
}

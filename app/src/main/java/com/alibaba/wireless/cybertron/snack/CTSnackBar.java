/*
 * Builds snack bars attached to a ViewGroup found from an activity or a fragment, after checking
 * that the call runs on the main thread and that the activity is there and not destroyed. For an
 * activity the parent is always the window content view. For a fragment the parent is the
 * fragment's own view when it is a FrameLayout. Otherwise that view is wrapped in a new
 * FrameLayout inside its container. The window content view serves instead only when there is no
 * container or it has no children.
 */
package com.alibaba.wireless.cybertron.snack;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentWrapper;

public final class CTSnackBar extends CTBaseSnackBar<CTSnackBar> {

    /**
     * Throws when the current thread's looper is not the main looper, so view lookups and layout
     * changes run only on the UI thread.
     */
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalArgumentException(
                    String.format("You cannot call %s() on a background thread.", "make"));
        }
    }

    /**
     * Takes KeyEvent.Callback because both Activity and View implement it, so one null check
     * serves for the attached activity and for the parent found.
     */
    public static void checkNotNull(KeyEvent.Callback value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Activity.isDestroyed needs API 17, which this annotation marks.
     */
    @TargetApi(17)
    public static void checkActivity(@NonNull Activity activity) {
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException(
                    "You cannot start a load for a destroyed activity");
        }
    }

    @NonNull
    public static CTSnackBar make(@NonNull Activity activity) {
        checkMainThread();
        checkActivity(activity);
        View rootView = activity.findViewById(android.R.id.content);
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        checkNotNull(rootViewGroup,
                "No suitable parent found from the given view. Please provide a valid view.");

        return new CTSnackBar(rootViewGroup);
    }

    /**
     * Uses the fragment's view as parent, wrapping it in a FrameLayout when it is not one.
     */
    @NonNull
    public static CTSnackBar makeForFragment(@NonNull Fragment fragment) {
        checkMainThread();
        Activity attach = fragment.getActivity();
        checkNotNull(attach, "You cannot start a load on a fragment " +
                "before it is attached");
        checkActivity(attach);
        FragmentWrapper helper = new FragmentWrapper(fragment);
        // A FrameLayout view is used directly, so the bar is laid over the fragment content as
        // another child.
        if (helper.getView() instanceof FrameLayout) {
            return new CTSnackBar((FrameLayout) helper.getView());
        } else {
            ViewGroup container = helper.getContainer();
            if (null != container && container.getChildCount() > 0) {
                // The fragment view is swapped in place for a FrameLayout wrapper at the same
                // index; the wrapper takes over its layout params and the view fills the wrapper.
                int index = container.indexOfChild(helper.getView());
                // The view is read back by index before it is detached, so its layout params can
                // be carried over to the wrapper.
                View fragmentView = container.getChildAt(index);
                ViewGroup.LayoutParams fragmentParams = fragmentView.getLayoutParams();
                container.removeViewAt(index);

                FrameLayout layout = new FrameLayout(fragment.getActivity());
                layout.addView(fragmentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The helper now reports the wrapper as the fragment's view, so a later call sees
                // a FrameLayout and takes the first branch instead of wrapping again.
                helper.setmView(layout);
                container.addView(layout, index, fragmentParams);

                return new CTSnackBar(layout);
            } else {
                // Reached when there is no container or it is empty; the cast below requires the
                // content view to be a FrameLayout.
                View rootView = attach.findViewById(android.R.id.content);
                ViewGroup rootViewGroup = (ViewGroup) rootView;
                checkNotNull(rootViewGroup,
                        "No suitable parent found from the given view. Please provide a valid view.");
                return new CTSnackBar((FrameLayout) rootViewGroup);
            }
        }
    }

    public CTSnackBar(@NonNull ViewGroup viewGroup) {
        super(viewGroup);
    }

}

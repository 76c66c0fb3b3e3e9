/*
 * Drives page analytics from activity lifecycle callbacks once registered with the Application.
 * Counting started activities tells SessionTrackManager when the app enters the foreground or
 * background. Resume and pause send page enter and leave events through DataTrack unless the
 * activity opts out via IAutoTrack. Resume also wraps a trackable activity's content children in a
 * TrackerFrameLayout, and destroy removes that wrapper.
 */
package com.alibaba.wireless.ut;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.os.Bundle;
import android.taobao.windvane.file.a_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.tracker.TrackerManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.extra.api.IPageNameCustom;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.util.TrackerLog;
import com.alibaba.wireless.viewtracker.ui.TrackerFrameLayout;

public class PageAutoTrack implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started but not yet stopped. For example, A started (1), B started (2),
     * A stopped (1), B stopped (0) gives one foreground signal at 0 to 1 and one background signal
     * at 1 to 0.
     */
    private int activityCount = 0;
    /**
     * True exactly while activityCount is above zero, set at the same points as the session
     * foreground and background calls.
     */
    public boolean isForeground = false;

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // counted here so that it pairs with the decrement in onActivityStopped
        if (activityCount == 0) {
            isForeground = true;
            SessionTrackManager.getInstance().onAppForground();
        }
        activityCount++;
    }


    @Override
    public void onActivityResumed(@NonNull Activity activity) {


        try {
            // The enter event is sent unless the activity implements IAutoTrack and returns true;
            // exceptions are logged so the wrapper attach below still runs.
            if (!(activity instanceof IAutoTrack) || !((IAutoTrack) activity).isSkipAutoTrack()) {
                DataTrack.getInstance().pageEnterAuto(activity, getPageName(activity), true);
            }

        } catch (Exception e) {
            TrackerLog.e(e.toString());
        }

        // Runs on every resume; the first-child check inside turns repeat resumes into no-ops.
        attachTrackerFrameLayout(activity);

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

        // Activities that opt out via IAutoTrack skip the leave event, as they skip the enter
        // event in onActivityResumed.
        if (activity instanceof IAutoTrack) {
            if (((IAutoTrack) activity).isSkipAutoTrack()) {
                return;
            }
        }

        DataTrack.getInstance().pageLeave(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            isForeground = false;
            SessionTrackManager.getInstance().onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only removes the wrapper view; the session manager is told about the destroy whether or
        // not a wrapper existed.
        detachTrackerFrameLayout(activity);
        SessionTrackManager.getInstance().onActivityDestroy(activity);
    }


    /**
     * Moves every child of the android.R.id.content container into a new TrackerFrameLayout and
     * makes that the container's only child. Null activities, TabActivity and classes that
     * TrackerManager rejects by simple name are left untouched.
     */
    private void attachTrackerFrameLayout(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity instanceof TabActivity) {
            return;
        }

        String activityName = activity.getClass().getSimpleName();
        if (!TrackerManager.getInstance().isPageTrackable(activityName)) {
            return;
        }

        try {
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);

            if (decorView == null) {
                return;
            }

            // An empty container means no content view is set yet, so there is nothing to wrap.
            if (decorView.getChildCount() <= 0) {
                return;
            }

            View firstChild = decorView.getChildAt(0);
            // Already wrapped, for example on a second resume of the same activity.
            if (firstChild instanceof TrackerFrameLayout) {
                TrackerLog.d("no attachTrackerFrameLayout " + activity.toString());
                return;
            }

            TrackerFrameLayout trackerFrameLayout = new TrackerFrameLayout(activity);

            // Always taking index 0 keeps the original child order and each child's own layout
            // params. Each child must leave the container before addView, since a view with a
            // parent cannot be added again.
            while (decorView.getChildCount() > 0) {
                View child = decorView.getChildAt(0);
                decorView.removeViewAt(0);
                trackerFrameLayout.addView(child, child.getLayoutParams());
            }
            // The wrapper fills the container so the moved children see the same available space.
            decorView.addView(trackerFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            trackerFrameLayout.setId(R.id.id_tracker_frame_layout);
        } catch (Exception e) {
            TrackerLog.e(e.toString());
        }
    }

    /**
     * Tears down the wrapper with the same guards as attach; the children inside it are removed
     * along with it, not moved back.
     */
    private void detachTrackerFrameLayout(Activity activity) {

        if (activity == null) {
            return;
        }

        if (activity instanceof TabActivity) {
            return;
        }

        String activityName = activity.getClass().getSimpleName();
        if (!TrackerManager.getInstance().isPageTrackable(activityName)) {
            return;
        }

        try {
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);

            if (decorView == null) {
                return;
            }

            // No child-count check is needed: on an empty container getChildAt(0) gives null,
            // which fails instanceof.
            View firstChild = decorView.getChildAt(0);
            if (firstChild instanceof TrackerFrameLayout) {
                TrackerFrameLayout trackerFrameLayout = (TrackerFrameLayout) firstChild;
                // The wrapper gets its onDestory call before it is detached from the container.
                trackerFrameLayout.onDestory();
                decorView.removeViewAt(0);
            }
        } catch (Exception e) {
            TrackerLog.e(e.toString());
        }
    }

    /**
     * Starts from the class simple name; a name ending in "activity" in any case is passed to
     * a_2.b with -8 and 0. A non-empty IPageNameCustom name then wins, with every "Page_" removed,
     * so "Page_Home" becomes "Home".
     */
    private String getPageName(Activity activity) {
        String pageName = activity.getClass().getSimpleName();
        if (pageName.toLowerCase().endsWith("activity")) {
            pageName = a_2.b(pageName,-8, 0);
        }
        if (activity instanceof IPageNameCustom) {
            String specPageName = ((IPageNameCustom) activity).getPageName();
            if (specPageName != null && !specPageName.isEmpty()) {
                pageName = specPageName.replace("Page_", "");
            }
        }
        return pageName;
    }

    /**
     * Returning true skips both the enter and the leave event; the TrackerFrameLayout wrapping
     * still happens.
     */
    public interface IAutoTrack {
        public boolean isSkipAutoTrack();
    }
}

/*
 * Decides when and on which screen the update confirmation pop window appears. alertForConfirm
 * confirms install actions at once and drops prompts inside the fatigue window. It then either
 * takes the workbench route or shows on the top activity, deferring through a lifecycle callback
 * when the top activity is missing, finishing or whitelisted. The workbench route chains two
 * callbacks: an activity callback waits for the home activity to resume, then registers a fragment
 * callback that waits for the workbench fragment, shows the window and tears both down. The two
 * fields hold at most one of each, and an old one is released before a new one is registered.
 */
package com.alibaba.wireless.update.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.update.UpdateConfig;

import com.alibaba.wireless.update.ui.popwindow.UpdatePopWindow;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.UpdateRuntime;

import java.util.List;

import stack.ActivityStack;

public final class UIConfirmFor1688 implements UIConfirm {
    /**
     * Stays registered across resumes until unregisterSelf, so each resume of the home activity
     * re-arms a fragment watcher through showOnWorkbench.
     */
    public static class ActivityLifecycleForShowAtHomePage extends ActivityLifecycleCallbackImpl {

        @Nullable
        private UIConfirmFor1688 mUIConfirm;

        @Nullable
        private UserAction mUserAction;

        @Nullable
        private String mMessage;

        public ActivityLifecycleForShowAtHomePage(@Nullable UIConfirmFor1688 owner,
                                                  @Nullable UserAction action, @Nullable String msg) {
            mUIConfirm = owner;
            mUserAction = action;
            mMessage = msg;
        }

        @Override
        public void onActivityResumed(@androidx.annotation.NonNull Activity activity) {
            super.onActivityResumed(activity);
            if (activity.getClass().getName().contains("V5HomeActivity")) {
                if (mUIConfirm != null && mUserAction != null) {
                    mUIConfirm.showOnWorkbench(activity, mUserAction, mMessage);
                }
            }
        }


        /**
         * Clearing the references makes any callback still in flight a no-op and lets the owner
         * and action be collected.
         */
        public void unregisterSelf() {
            UpdateRuntime.getContext().unregisterActivityLifecycleCallbacks(this);
            mUIConfirm = null;
            mUserAction = null;
            mMessage = null;
        }
    }

    /**
     * Registered per FragmentActivity by showOnWorkbench. It fires at most once, because it
     * releases itself after showing the window.
     */
    public static final class WorkbenchFragmentCallback extends FragmentManager.FragmentLifecycleCallbacks {

        @Nullable
        public UIConfirmFor1688 owner;

        @Nullable
        public UserAction action;

        @Nullable
        public String message;

        public WorkbenchFragmentCallback(@Nullable UIConfirmFor1688 owner, @Nullable UserAction action, @Nullable String message) {
            this.owner = owner;
            this.action = action;
            this.message = message;
        }
        /**
         * Must be given the same manager the callback was registered on, otherwise it stays
         * attached there.
         */
        public final void release(@androidx.annotation.NonNull FragmentManager fragmentManager) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
            this.owner = null;
            this.action = null;
            this.message = null;
        }
        @Override
        public final void onFragmentResumed(@androidx.annotation.NonNull FragmentManager fragmentManager, @androidx.annotation.NonNull Fragment fragment) {
            super.onFragmentResumed(fragmentManager, fragment);
            if (fragment.getClass().getName().contains("Workbench_v_2_0Fragment")) {
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    // A fragment can report resumed while detached from its host, so the activity
                    // on top of the stack is used instead.
                    activity = ActivityStack.getInstance().peekTopActivity();
                }

                if (activity != null) {
                    UIConfirmFor1688 owner = this.owner;
                    if (owner != null) {
                        UserAction action = this.action;
                        if (action != null) {
                            owner.showPopWindow(activity, action, this.message);
                            // Tearing down the home-page watcher here stops a later home resume
                            // from arming another fragment watcher and showing the window twice.
                            ActivityLifecycleForShowAtHomePage lifecycleCallback = owner.lifecycleCallback;
                            if (lifecycleCallback != null) {
                                lifecycleCallback.unregisterSelf();
                            }

                            this.release(fragmentManager);
                        }
                    }

                }
            }
        }
    }

    /**
     * The home-page watcher set by showOnHomePage. It is replaced, never stacked, when
     * showOnHomePage is called again.
     */
    @Nullable
    public ActivityLifecycleForShowAtHomePage lifecycleCallback;
    // Waits for the home page to resume before showing the UI.
    @Nullable
    public WorkbenchFragmentCallback fragmentCallback;


    /**
     * The order matters: install prompts skip the fatigue check, and fatigue is checked before any
     * routing or callback registration.
     */
    @Override
    public final void alertForConfirm(String message, final UserAction action) {
        /**
         * APK安装提示应该不受影响
         */
        if (isInstallConfirm(action)) {
            // No window is shown; the action is confirmed directly.
            action.onConfirm();
            return;
        }

        if (!UIConfirmFatigue.canShowUIConfirm()) {
            // The action gets neither confirm nor cancel, and nothing is queued for later.
            return;
        }

        if (UpdateConfig.getInstance().isShowAtWorkbench()) {
            alertAtWorkbenchForConfirm(message, action);

            return;
        }

        Activity topActivity = ActivityStack.getInstance().peekTopActivity();
        String activityName = topActivity != null ? topActivity.getClass().getName() : "null";
        String.format("alertForConfirm: topActivity is %s.", activityName);

        List<String> whitelist = UpdateConfig.getInstance().getActivityWhitelist();
        // The whitelist lists activities the window must not appear over. A missing or finishing
        // top activity is treated the same way: the prompt waits for the next suitable screen.
        if (null == topActivity || topActivity.isFinishing() || whitelist.contains(activityName)) {
            // A new anonymous callback on each call, not stored in a field. It unregisters itself
            // on the first resumed activity whose class name is not in the whitelist, then shows
            // there.
            UpdateRuntime.getContext().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackImpl() {
                @Override
                public void onActivityResumed(@androidx.annotation.NonNull Activity activity) {
                    String name = activity.getComponentName().getClassName();
                    if (!whitelist.contains(activity.getClass().getName())) {
                        UpdateRuntime.getContext().unregisterActivityLifecycleCallbacks(this);
                        showPopWindow(activity, action, message);
                    }
                }
            });
        } else {
            showPopWindow(topActivity, action, message);
        }
    }


    /**
     * Routes by the top activity's class name. Two settings-type screens show immediately, the
     * home activity waits for its workbench fragment, and any other screen waits for the home
     * activity to resume.
     */
    private void alertAtWorkbenchForConfirm(String message, final UserAction action) {
        Activity topActivity = ActivityStack.getInstance().peekTopActivity();
        String activityName = topActivity != null ? topActivity.getClass().getName() : "null";
        String.format("alertAtWorkbenchForConfirm: topActivity is %s ", activityName);

        if (null != topActivity && !topActivity.isFinishing()) {
            if (activityName.contains("MyAliSettingActivity") || activityName.contains("AliZenlarexActivity")) {
                showPopWindow(topActivity, action, message);
            } else if (activityName.contains("V5HomeActivity")) {
                showOnWorkbench(topActivity, action, message);
            } else {
                showOnHomePage(message, action);
            }

            return;
        }

        // With no usable top activity, the prompt always waits for the home page.
        showOnHomePage(message, action);
    }

    /**
     * Drops any earlier watcher first, so only the latest message and action are shown.
     */
    public final void showOnHomePage(String message, UserAction action) {
        if (lifecycleCallback != null) {
            lifecycleCallback.unregisterSelf();
        }

        lifecycleCallback = new ActivityLifecycleForShowAtHomePage(this, action, message);
        UpdateRuntime.getContext().registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    /**
     * Activities that are not FragmentActivity are ignored, leaving the prompt unshown.
     */
    public final void showOnWorkbench(@androidx.annotation.NonNull Activity topActivity, UserAction action, String message) {
        if (topActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            if (this.fragmentCallback != null) {
                this.fragmentCallback.release(fragmentManager);
            }

            this.fragmentCallback = new WorkbenchFragmentCallback(this, action, message);
            // Passing false means only fragments managed directly by this activity's manager
            // trigger the callback, not nested child fragments.
            fragmentManager.registerFragmentLifecycleCallbacks(this.fragmentCallback, false);
        }
    }

    public final void showPopWindow(@Nullable Activity activity, @Nullable UserAction action, @Nullable String message) {
        UpdatePopWindow.show(activity, action, message);
    }

    /**
     * The action must be non-null. It matches either of two install type names, or the install-now
     * confirm button text when the type differs.
     */
    public static boolean isInstallConfirm(UserAction action) {
        return "APK_INSTALL_CONFIRM".equals(action.getType()) || "APK_INSTALL_CONFIRM_FORCE_RETRY".equals(action.getType()) || "立即安装".equals(action.getConfirmText());
    }
}

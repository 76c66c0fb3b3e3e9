/*
 * Bridges Android activity and fragment lifecycle callbacks into a StageLifecycle. Building an
 * instance registers it with the Application, so each activity event is passed on as a named
 * lifecycle notification, with start on creation and stop on pause bracketing the activity. When
 * the needFragmentLifecycle switch allows it, each FragmentActivity also gets a FragmentLifecycle
 * that reports every fragment event against its host activity, with the fragment's toString put in
 * front of the event name.
 */
package com.taobao.monitor.terminator.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private final StageLifecycle stageLifecycle;

    public AppLifecycle(StageLifecycle stageLifecycle) {
        // Global's context must already be set to the Application: a non-Application context fails
        // the cast, and a null one throws on the registration call.
        Application application = (Application) Global.instance().context();
        // From here on every activity in the process reports through this object.
        application.registerActivityLifecycleCallbacks(this);
        this.stageLifecycle = stageLifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // start is called before the onCreated notification, so StageLifecycle sees the activity
        // begin before any event for it.
        stageLifecycle.start(activity);
        stageLifecycle.notifyLifecycle(activity, "onCreated");
        // The switch defaults to true when unset; any configured value other than true, ignoring
        // case, turns fragment tracking off for activities created afterwards.
        if (Switcher.value("needFragmentLifecycle", true)) {
            if (activity instanceof FragmentActivity) {
                // A fresh callback object is made per activity; registering it with the recursive
                // flag set to true also reports nested child fragments.
                FragmentLifecycle lifecycle = new FragmentLifecycle(activity);
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(lifecycle, true);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The onPaused notification is sent before stop, the reverse of the order used on
        // creation.
        stageLifecycle.notifyLifecycle(activity, "onPaused");
        stageLifecycle.stop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // StageEyeImpl gets an extra resume hook, run before the generic onResumed notification;
        // other StageLifecycle types get only the notification.
        if (stageLifecycle instanceof StageEyeImpl) {
            ((StageEyeImpl) stageLifecycle).onActivityResumed(activity);
        }
        stageLifecycle.notifyLifecycle(activity, "onResumed");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destruction is only reported, since stop already ran at pause.
        stageLifecycle.notifyLifecycle(activity, "onDestroyed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        stageLifecycle.notifyLifecycle(activity, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        stageLifecycle.notifyLifecycle(activity, "onStarted");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stageLifecycle.notifyLifecycle(activity, "onStopped");
    }

    /**
     * An inner class, so each callback reaches the enclosing AppLifecycle's stageLifecycle; events
     * are keyed by the host activity passed in, not by the fragment manager.
     */
    public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

        static final String TAG = "FragmentLifecycle";

        /**
         * The host activity that every fragment event is reported against.
         */
        private Activity mActivity;

        public FragmentLifecycle(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @Nullable Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);

            // Event names are the fragment's toString followed directly by the callback name, with
            // no separator.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentActivityCreated");
        }

        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f,
                                       @NonNull Context context) {
            super.onFragmentAttached(fm, f, context);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentAttached");
        }

        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                      @Nullable Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentCreated");
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentDestroyed");
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDetached(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentDetached");
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentPaused(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentPaused");
        }

        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f,
                                          @NonNull Context context) {
            super.onFragmentPreAttached(fm, f, context);
            // Unlike the other fragment events, this one puts an underscore between the fragment
            // text and the event name.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "_onFragmentPreAttached");
        }

        @Override
        public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                         @Nullable Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
            // Pre-created fires before the fragment's onCreate, ahead of onFragmentCreated.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentPreCreated");
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentResumed(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentResumed");
        }

        @Override
        public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f,
                                                @NonNull Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentSaveInstanceState");
        }

        @Override
        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStarted(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentStarted");
        }

        @Override
        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStopped(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentStopped");
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                          @NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // Reported once the fragment's view exists; the view argument itself is not forwarded.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentViewCreated");
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            // Reports the view teardown, which can happen while the fragment itself lives on.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentViewDestroyed");
        }
    }

}

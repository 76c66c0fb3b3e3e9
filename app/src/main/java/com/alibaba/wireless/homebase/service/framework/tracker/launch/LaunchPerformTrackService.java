/*
 * Works out whether the app launched into the home page and keeps a one-way flag for whether
 * launch performance has been reported. init registers an activity lifecycle callback that ignores
 * the launcher and landing activities, records the simple name of the first other activity to
 * finish resuming, and then unregisters itself. If that activity is V5HomeActivity, a fragment
 * lifecycle callback is attached to its support FragmentManager to record the first fragment
 * created, after which it also unregisters. isLaunchPageHome compares the two recorded names, so
 * it only gives a useful answer after both callbacks have fired.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.AbstractHomeService;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.watcher.DefaultActivityLifecycle;
import com.taobao.application.common.IAppLaunchListener;

import java.util.ArrayList;
import java.util.List;

public class LaunchPerformTrackService extends AbstractHomeService implements ILaunchPerformTrackService {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Compared with the simple class name, not the fully qualified one.
     */
    public static final String HOME_ACTIVITY_NAME = "V5HomeActivity";
    private static final String LANDING_ACTIVITY = "com.alibaba.wireless.launch.LandingActivity";
    private static final String LAUNCHER_ACTIVITY = "com.alibaba.wireless.launch.LauncherActivity";
    public static final String TAG = "LaunchPerformTrackService";
    /**
     * Written once by the activity callback, from null to the first non-launch activity's simple
     * name, and never reset.
     */
    private String firstActivityName;
    /**
     * Simple name of the first fragment created under the home activity, nested fragments included
     * since the callback is registered recursively; stays null if the first activity was not the
     * home one.
     */
    private String firstFragmentName;
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks;
    /**
     * Simple class names that count as a home landing page in isLaunchPageHome; matched exactly,
     * so a renamed or subclassed fragment does not match.
     */
    public final List<String> homeFragments;
    /**
     * Fully qualified names of activities skipped when looking for the first activity; filled by
     * init and empty before it.
     */
    private final List<String> launchActivities;
    private IAppLaunchListener launchListener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Application mApplication;
    /**
     * Volatile so a value set by setReportLaunchPerformance on one thread is seen by
     * isReportLaunchPerformance on another; it only goes from false to true.
     */
    volatile boolean mReportedLaunchPerformance;

    public LaunchPerformTrackService() {
        ArrayList arrayList = new ArrayList();
        this.homeFragments = arrayList;
        this.launchActivities = new ArrayList();
        arrayList.add("HaoHuoFragmentV2");
        arrayList.add("V11HaoHuoFragment");
        arrayList.add("V10SourceFragment2C");
        arrayList.add("V11SourceFragment2C");
        arrayList.add("CyberV2ToCRecFragment");
        arrayList.add("V11CyberV2ToCRecFragment");
    }

    private void registerFragmentLifecycleCallbacks(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity});
            return;
        }
        // Only a FragmentActivity has a support FragmentManager; for any other activity no
        // fragment is recorded and isLaunchPageHome stays false.
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (supportFragmentManager != null) {
                this.fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
                    public final void onFragmentCreated(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @Nullable Bundle bundle) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, fragmentManager, fragment, bundle});
                            return;
                        }
                        try {
                            // Only the first creation is recorded; the callback removes itself
                            // right away so later fragments cannot overwrite the name.
                            if (LaunchPerformTrackService.this.firstFragmentName == null) {
                                LaunchPerformTrackService.this.firstFragmentName = fragment.getClass().getSimpleName();
                                AppLogger.debug(LaunchPerformTrackService.TAG, "[onFragmentCreated] fragment:" + LaunchPerformTrackService.this.firstFragmentName);
                                fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                            }
                        } catch (Exception e) {
                            AppLogger.error(LaunchPerformTrackService.TAG, "[onFragmentCreated] error", e);
                        }
                    }
                };
                // Passing true also reports fragments created inside other fragments, so the first
                // one seen may be a child fragment.
                supportFragmentManager.registerFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks, true);
            }
        }
    }

    private void unRegisterLifecycleCallbacks() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        Application application = this.mApplication;
        // Skipped when init got a null Application or was never called, since nothing was
        // registered then.
        if (!(application == null || this.lifecycleCallbacks == null)) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    @Override // com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService
    public void init(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, application});
            return;
        }
        this.mApplication = application;
        // Matched against getName(), so these are full class names, unlike the simple names stored
        // in the other fields.
        this.launchActivities.add("com.alibaba.wireless.launch.LauncherActivity");
        this.launchActivities.add(LANDING_ACTIVITY);
        this.lifecycleCallbacks = new DefaultActivityLifecycle() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onActivityPostResumed(@NonNull Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, activity});
                    return;
                }
                try {
                    // Launcher and landing activities are passed over without using up the
                    // one-time check, so the next activity to resume is the one recorded.
                    if (LaunchPerformTrackService.this.launchActivities.contains(activity.getClass().getName())) {
                        return;
                    }
                    // Only the first non-launch activity is examined; firstActivityName is set
                    // before anything else, so this branch runs at most once per init.
                    if (LaunchPerformTrackService.this.firstActivityName == null) {
                        LaunchPerformTrackService.this.firstActivityName = activity.getClass().getSimpleName();
                        // Fragment tracking starts only when that first activity is the home
                        // activity.
                        if (TextUtils.equals(LaunchPerformTrackService.this.firstActivityName, LaunchPerformTrackService.HOME_ACTIVITY_NAME)) {
                            LaunchPerformTrackService.this.registerFragmentLifecycleCallbacks(activity);
                        }
                        LaunchPerformTrackService.this.unRegisterLifecycleCallbacks();
                    }
                } catch (Exception e) {
                    AppLogger.error(LaunchPerformTrackService.TAG, "[onActivityPostResumed] error", e);
                }
            }
        };
        // With a null Application the callback is built but never registered, so both names stay
        // null and isLaunchPageHome returns false.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    @Override // com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService
    public boolean isLaunchPageHome() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        // TextUtils.equals treats null and a string as different, so a null name gives false.
        // Example: first activity V5HomeActivity with first fragment V11HaoHuoFragment gives true;
        // V5HomeActivity with any unlisted fragment, or any other first activity, gives false.
        if (!TextUtils.equals(this.firstActivityName, HOME_ACTIVITY_NAME)) {
            return false;
        }
        for (String str : this.homeFragments) {
            if (TextUtils.equals(this.firstFragmentName, str)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService
    public boolean isReportLaunchPerformance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        // Only setReportLaunchPerformance sets this flag in this class.
        return this.mReportedLaunchPerformance;
    }

    @Override // com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService
    public void setReportLaunchPerformance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        this.mReportedLaunchPerformance = true;
    }

    /**
     * Apart from the surgeon hook these lifecycle methods do nothing; tracking starts only through
     * init.
     */
    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fragment});
        }
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    /**
     * Does nothing beyond the surgeon hook.
     */
    @Override // com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService
    public void onPageAppear(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, fragment});
        }
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onRegisterService(IHomeService iHomeService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, iHomeService});
        }
    }
}

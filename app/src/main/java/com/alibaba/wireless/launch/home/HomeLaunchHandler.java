/*
 * Drives the home-page launch from a launcher activity. init marks a launch as pending and tells
 * the load monitor where loading came from. While that flag is set, each onResume logs launch
 * steps to SelneTor, optionally tracks a privacy event, runs LaunchOptimizer, hands the intent to
 * handleLaunchIntent and starts a recommendation prefetch. openHome releases the page and clears
 * the flag, which turns later resumes into no-ops. Each method, and several steps inside onResume,
 * first asks InstrumentAPI whether its string id is supported; if it is, that work goes to
 * $surgeonFlag instead of the local code.
 */
package com.alibaba.wireless.launch.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.monitor2.LoadMonitorManager;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.launch.AliBridgeApplication;
import com.alibaba.wireless.launch.LaunchOptimizer;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import selnetor.SelneTor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HomeLaunchHandler extends LaunchPage {
    /**
     * Static dispatch handle checked by InstrumentAPI.support; every id below ("1" to "10") names
     * one method or step that can be redirected through surgeon$dispatch with the listed
     * arguments.
     */
    private static transient ISurgeon $surgeonFlag;
    public final Activity activity;
    /**
     * Starts false and is written into the "needShowPrivacy" extra before onResume sets it true,
     * so the first launch pass writes false and later passes write true.
     */
    public boolean privacyShown = false;
    /**
     * Static, so it is shared by all handlers; set by init and cleared by openHome, and onResume
     * does its launch work only between those two calls.
     */
    public static boolean pendingLaunch;

    /**
     * Set true once the launch steps in onResume have finished or been dispatched.
     */
    public final AtomicBoolean dialogShown = new AtomicBoolean(false);

    public HomeLaunchHandler(Activity activity) {
        // openHome later lowers this count by one.
        AppUtil.activityCount = 2;
        this.activity = activity;
    }

    @Override
    public void init(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, intent});
            return;
        }
        super.init(intent);
        // Set after super.init so that the next onResume runs the launch steps.
        pendingLaunch = true;
        LoadMonitorManager.getInstance().getMonitor().loadFrom(HomeLaunchHandler.class.getSimpleName());
    }

    @Override
    public void openHome() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        } else {
            // When id "10" is supported the release is dispatched instead; in both branches the
            // count and the flag below are still updated.
            super.release();
        }
        AppUtil.activityCount--;
        pendingLaunch = false;
    }

    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Once openHome has run, or before init, every resume returns here.
        if (!pendingLaunch) {
            return;
        }
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(false)});
        } else {
            SelneTor.getInstance().start(AppUtil.getApplication());
            Activity activity = this.activity;
            Intent intent = activity.getIntent();
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, intent});
            } else {
                // A missing intent and a missing data string both produce "url = null".
                String url = (intent == null || intent.getDataString() == null) ? "null" : intent.getDataString();
                SelneTor.getInstance().step("LauncherActivity", String.format("url = %s", url));
            }
            SelneTor.getInstance().step("ArchType", "64 bit");
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this, activity});
            } else {
                // The privacy event is tracked only when the application flag asks for a privacy
                // check; the steps after it run either way.
                if (AliBridgeApplication.needCheckPrivacyProtocol) {
                    Intent privacyIntent = activity.getIntent();
                    if (InstrumentAPI.support($surgeonFlag, "9")) {
                        $surgeonFlag.surgeon$dispatch("9", new Object[]{this, privacyIntent});
                    } else {
                        String dataString = privacyIntent.getDataString();
                        HashMap extVars = android.taobao.zenlarex.extra.uc.e.a("amug_url",
                                TextUtils.isEmpty(dataString) && TextUtils.isEmpty(dataString) ? "normal launch" : dataString);
                        DataTrack.getInstance().customEvent("", "AppLaunchPrivacy", extVars);
                    }
                }
                SelneTor.getInstance().step("PrivacyDialog", "auto");
                if (InstrumentAPI.support($surgeonFlag, "8")) {
                    $surgeonFlag.surgeon$dispatch("8", new Object[]{this, activity, Boolean.valueOf(false)});
                } else {
                    LaunchOptimizer.initBaseContext();
                    LaunchOptimizer.runOnCreate();

                    activity.getIntent().putExtra("needShowPrivacy", privacyShown);
                    handleLaunchIntent(activity);
                    // A prefetch failure is only printed, so dialogShown and privacyShown are
                    // still set afterwards.
                    try {
                        V10HomeRepository.getInstance().requestRecommendPrefetch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialogShown.set(true);
            }
            privacyShown = true;
        }
    }
}

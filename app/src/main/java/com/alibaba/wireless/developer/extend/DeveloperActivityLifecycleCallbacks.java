/*
 * Adds developer tools to activities through Application lifecycle callbacks: a float view when
 * the build is debuggable, a touch highlight, an inner feedback view and a per-activity data board
 * panel. The first instance constructed sets these up for the activity passed in and, on a
 * background executor, probes a host. A 200 reply sets isInner, which lets initInnerFeedback
 * attach the feedback view on the main thread when the cached "inner_feedback" flag is true. Data
 * board panels live in a static map keyed by activity hash code. They are created or removed on
 * resume as DataBoardManager opens or closes, and released on destroy.
 */
package com.alibaba.wireless.developer.extend;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.roc.debug.DataBoardManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import logging.GlobalFlags;

import logging.TaskExecutor2;

import network.UriRequest;

import app.databoard.DataBoardPanel;

public class DeveloperActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * When this holds a surgeon that InstrumentAPI.support accepts for a method's key, that method
     * passes its receiver and arguments to surgeon$dispatch; where a return follows, it skips its
     * own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so only the first instance ever constructed runs the constructor's set-up and probe;
     * later instances skip it.
     */
    private static boolean isAdded = false;
    /**
     * Written on the executor thread when the probe gets a 200, and read by initInnerFeedback on
     * whatever thread calls it; while false, no feedback view is attached.
     */
    private boolean isInner = false;
    private final ContainerCacheFacade mDebugCache = new ContainerCacheFacade("ALIBABA_DEBUG");
    /**
     * Shared by all instances; keys are activity.hashCode() values, so two live activities with
     * the same hash would share one entry.
     */
    private static final Map<Integer, DataBoardPanel> mPageDataSummaryPanelMap = new HashMap<>();

    public DeveloperActivityLifecycleCallbacks(final Activity activity) {
        if (!isAdded) {
            isAdded = true;

            if (GlobalFlags.isDebuggable()) {
                DeveloperFloatManager.getInstance().showFloatView(activity);
            }
            DeveloperFloatManager.getInstance().showTouchHighlight(activity);

            // The probe blocks in syncSend, so it runs on TaskExecutor2 rather than on the calling
            // thread.
            TaskExecutor2.submit(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    try {
                        // Redirects are followed and the connect attempt is capped at 1000 ms.
                        Request request = new UriRequest(new URI("https://intranet.example/"));
                        request.setFollowRedirects(true);
                        request.setConnectTimeout(1000);
                        DegradableNetwork network = new DegradableNetwork(AppUtil.getApplication());
                        Response response = network.syncSend(request, null);
                        // A 200 from the probe host enables the inner feedback entry
                        if (response.getStatusCode() == 200) {
                            isInner = true;
                            // Called from the executor thread, so initInnerFeedback takes its
                            // posting branch and attaches the view on the main thread.
                            initInnerFeedback(activity);
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // Matching is by substring of the full class name, so any activity whose name contains one
        // of these three strings gets no tools; a null activity passes all three checks.
        if (null != activity && activity.getClass().getName().contains("DeveloperSettingActivity")) {
            return;
        }

        if (null != activity && activity.getClass().getName().contains("DeveloperWebViewSettingActivity")) {
            return;
        }

        if (activity != null && activity.getClass().getName().contains("Weex2Activity")) {
            return;
        }

        if (GlobalFlags.isDebuggable()) {
            DeveloperFloatManager.getInstance().showFloatView(activity);
        }
        DeveloperFloatManager.getInstance().showTouchHighlight(activity);

        // Does nothing until the probe has set isInner, so activities created before the probe
        // returns get no feedback view from this call.
        initInnerFeedback(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        // Unlike onActivityCreated there is no early return, but the body holds nothing else to
        // skip; the same holds for paused, stopped and save-state.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        // Panels follow the board state on each resume. If the board is open and this activity has
        // no entry, a panel is created and shown. If the board is closed and an entry exists, it
        // is removed, taken off screen, unregistered and released; the key check stops a repeat
        // resume from adding a second panel.
        if (DataBoardManager.INSTANCE.isDataBoardOpen() && activity != null) {
            Map<Integer, DataBoardPanel> mPageDataSummaryPanelMap = DeveloperActivityLifecycleCallbacks.mPageDataSummaryPanelMap;
            if (!mPageDataSummaryPanelMap.containsKey(activity.hashCode())) {
                DataBoardPanel mPagePanel = new DataBoardPanel();
                mPageDataSummaryPanelMap.put(activity.hashCode(), mPagePanel);
                mPagePanel.showPanel(activity);
            }
        } else if (!DataBoardManager.INSTANCE.isDataBoardOpen() && activity != null) {
            Map<Integer, DataBoardPanel> mPageDataSummaryPanelMap = DeveloperActivityLifecycleCallbacks.mPageDataSummaryPanelMap;
            if (mPageDataSummaryPanelMap.containsKey(activity.hashCode())) {
                DataBoardPanel mPagePanel = mPageDataSummaryPanelMap.get(activity.hashCode());
                if (mPagePanel != null) {
                    mPageDataSummaryPanelMap.remove(activity.hashCode());
                    mPagePanel.removePanel(activity);
                    mPagePanel.unregisterBus();
                    // Release is keyed by the decimal string of the hash code, so a hashCode of
                    // 12345 releases "12345".
                    DataBoardManager.INSTANCE.release(String.valueOf(activity.hashCode()));
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity, outState});
        }
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        // An entry left in the map for the activity is released here whether or not the board is
        // open.
        if (activity != null) {
            // Unlike the closed-board path in onActivityResumed, removePanel is not called here;
            // the panel is only unregistered and released.
            Map<Integer, DataBoardPanel> mPageDataSummaryPanelMap = DeveloperActivityLifecycleCallbacks.mPageDataSummaryPanelMap;
            DataBoardPanel mPagePanel = mPageDataSummaryPanelMap.get(activity.hashCode());
            if (mPagePanel != null) {
                mPageDataSummaryPanelMap.remove(activity.hashCode());
                mPagePanel.unregisterBus();
                DataBoardManager.INSTANCE.release(String.valueOf(activity.hashCode()));
            }
        }
    }

    private void initInnerFeedback(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, activity});
            return;
        }
        // isInner stays false until the probe succeeds, so this check ties the feedback view to
        // the probe.
        if (!isInner) {
            return;
        }
        // On the main thread the flag is read and the view attached at once; from any other thread
        // the same work is posted to the main handler, because views must be changed on the main
        // thread.
        if(Looper.myLooper() == Looper.getMainLooper()){
            // A missing cache entry gives null, which counts as off; the cast expects the stored
            // value to be a Boolean.
            Boolean debug = (Boolean) mDebugCache.getObject("inner_feedback");
            if (debug != null && debug) {
                InnerFeedbackViewCompat.attachInnerFeedbackView(activity);
            }
        }else{
            // By the time this runs the activity may be finishing; attachInnerFeedbackView returns
            // early in that case.
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    Boolean debug = (Boolean) mDebugCache.getObject("inner_feedback");
                    if (debug != null && debug) {
                        InnerFeedbackViewCompat.attachInnerFeedbackView(activity);
                    }
                }
            });

        }
    }

}

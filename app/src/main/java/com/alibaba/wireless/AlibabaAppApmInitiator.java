/*
 * Configures the performance monitor at startup. It reports a launch_finish custom event with the
 * cold-launch time, registers page class names in lists with visibility thresholds, sets
 * parameters from the init map, and adds an extra network sender. init stamps the start time and
 * adds a launch listener; when that listener sees stage 2 or 4 it calls onInteractive, which
 * reports once, measured from the stamp. In debuggable builds a page listener also keeps start
 * timestamps per page name in pageList, and two thresholds are set. Every method, including those
 * of the anonymous listeners, first lets the patch hook take the call when it supports that
 * method's id.
 */
package com.alibaba.wireless;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import exposure.ExposureCache;
import logging.GlobalFlags;
import app.monitor8.StartupNetworkSender;
import launch.InteractiveLaunchRegistry;
import com.taobao.application.common.Apm;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.TBAPMAdapterProperty;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.data.thread.LooperMonitor;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.network.NetworkSenderProxy;
import com.taobao.monitor.performance.common.ParseUtil;

import java.util.HashMap;

public class AlibabaAppApmInitiator extends OtherAppApmInitiator {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set after the first report, so onInteractive reports at most once for this object's
     * lifetime.
     */
    private boolean isLaunchInteractive = false;

    /**
     * Maps a page name to the timestamp of its state 0 event; only the debug page listener fills
     * and clears it.
     */
    private final HashMap<String, Long> pageList = new HashMap<>();
    /**
     * Zero means no start time yet, or the launch was already reported; init sets it and
     * onInteractive resets it.
     */
    private long launchDrawStartTimeStamp = 0;

    /**
     * Reports the launch_finish event once, for a cold launch only.
     */
    private void onInteractive(String launchType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, launchType});
            return;
        }
        // Nothing happens if a report was already made or the stamp is zero. A launch type other
        // than cold returns before the flag is set, so a later cold call can still report.
        if (isLaunchInteractive || this.launchDrawStartTimeStamp == 0) {
            return;
        }
        if (!"cold".equals(launchType)) return;
        this.isLaunchInteractive = true;
        // Wall-clock milliseconds since init: a stamp of 1000 and a current time of 3500 report
        // "2500" as value.
        long costTime = System.currentTimeMillis() - this.launchDrawStartTimeStamp;

        // With both flags set, msg is "firstInstall:firstLaunch"; with only one set it is that
        // word alone; with neither it is empty, and then no msg key is added.
        String msg = (GlobalStats.isFirstInstall ? "firstInstall" : "") + ((GlobalStats.isFirstInstall && GlobalStats.isFirstLaunch) ? ":" : "");
        msg += (GlobalStats.isFirstLaunch ? "firstLaunch" : "");

        HashMap<String, String> args = new HashMap<>(2);
        args.put("value", String.valueOf(costTime));
        if (!TextUtils.isEmpty(msg)) {
            args.put("msg", msg);
        }
        DataTrack.getInstance().customEvent("UT", "launch_finish", args, true);
        this.launchDrawStartTimeStamp = 0;
    }

    @Override
    public void init(Application application, HashMap<String, Object> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, params});
            return;
        }
        super.init(application, params);
        // Taken after super.init, so the measured launch time starts once the base monitor is set
        // up.
        this.launchDrawStartTimeStamp = System.currentTimeMillis();

        com.taobao.application.common.impl.ApmImpl apm = com.taobao.application.common.impl.ApmImpl.instance();
        apm.addAppLaunchListener(new Apm.OnAppLaunchListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onLaunchChanged(final int launchType, final int launchStage) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(launchType), Integer.valueOf(launchStage)});
                    return;
                }
                String launchStr = null;
                // Launch types other than 0 and 1 leave launchStr null, which onInteractive treats
                // as not cold.
                if (launchType == 0) {
                    launchStr = "cold";
                } else if (launchType == 1) {
                    launchStr = "hot";
                }
                // Stages 0, 1 and 3 do nothing here; 2 and 4 mark the launch interactive and
                // report it, and 4 also marks it finished after the report.
                if (launchStage != 0 && launchStage != 1) {
                    if (launchStage == 2) {
                        InteractiveLaunchRegistry.getInstance().markInteractive();
                        AlibabaAppApmInitiator.this.onInteractive(launchStr);
                    } else if (launchStage == 3) {
                    } else if (launchStage == 4) {
                        InteractiveLaunchRegistry.getInstance().markInteractive();
                        AlibabaAppApmInitiator.this.onInteractive(launchStr);
                        InteractiveLaunchRegistry.getInstance().markFinished();
                    }
                }
                GlobalFlags.isDebuggable();
            }
        });
        // The page listener and the two thresholds below apply only to debuggable builds.
        if (GlobalFlags.isDebuggable()) {
            apm.addPageListener(new Apm.OnPageListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onPageChanged(final String pageName, final int pageState, final long timestamp) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, pageName, Integer.valueOf(pageState), Long.valueOf(timestamp)});
                        return;
                    }
                    AlibabaAppApmInitiator initiator = AlibabaAppApmInitiator.this;
                    if (pageState == 0) {
                        // State 0 stores the page's timestamp and overwrites an earlier one for
                        // the same name, and state 3 removes it, so each entry lives between those
                        // two events; states 1, 2 and 4 only read an existing entry.
                        initiator.pageList.put(pageName, Long.valueOf(timestamp));
                    } else if (pageState == 3) {
                        if (initiator.pageList.containsKey(pageName) && initiator.pageList.get(pageName) != null) {
                            initiator.pageList.get(pageName).longValue();
                            initiator.pageList.remove(pageName);
                            GlobalFlags.isDebuggable();
                        }
                    } else if (pageState == 1) {
                        if (GlobalFlags.isDebuggable() && initiator.pageList.containsKey(pageName) && initiator.pageList.get(pageName) != null) {
                            initiator.pageList.get(pageName).longValue();
                        }
                    } else if (pageState == 2) {
                        if (GlobalFlags.isDebuggable() && initiator.pageList.containsKey(pageName) && initiator.pageList.get(pageName) != null) {
                            initiator.pageList.get(pageName).longValue();
                        }
                    } else if (pageState == 4 && GlobalFlags.isDebuggable() && initiator.pageList.containsKey(pageName) && initiator.pageList.get(pageName) != null) {
                        initiator.pageList.get(pageName).longValue();
                    }
                }
            });
            // reportThreshold is a static field, so this value holds for the whole process.
            ExposureCache.reportThreshold = 200;
            LooperMonitor.setsHangThreshold(100);
        }
    }

    @Override
    public void initExpendLauncher(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, application});
            return;
        }
        super.initExpendLauncher(application);
        // The base launcher setup runs before the extra sender is added to the shared proxy.
        NetworkSenderProxy.instance().addSender(new StartupNetworkSender());
    }

    @Override
    public void initPage(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, application});
            return;
        }
        // Pages are matched by fully qualified class name strings, so renaming or moving any of
        // these classes drops it from its list with no compile error. Some names go into more than
        // one list, for example LauncherActivity as a black page and in the calculate black list.
        PageList.addBlackPage("com.alibaba.wireless.launch.LauncherActivity");
        PageList.addBlackPage("com.alibaba.wireless.permission.PermissionAskActivity");
        PageList.addBlackPage("com.alibaba.wireless.launch.LandingActivity");
        PageList.addBlackPage("com.alibaba.wireless.video.lifecycle.LifecycleManagerFragment");
        PageList.addBlackPage("com.alibaba.wireless.popwindow.BridgeFragment");
        PageList.addWhitePage("com.alibaba.wireless.launch.home.V5HomeActivityProxy");
        PageList.addWhitePage("com.alibaba.wireless.launch.home.V5HomeActivity");
        PageList.addWhitePage("com.alibaba.wireless.container.zenlarex.AliZenlarexActivity");
        PageList.addCalculateBlackList("com.alibaba.wireless.launch.LauncherActivity");
        PageList.addCalculateBlackList("com.alibaba.wireless.launch.LandingActivity");
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.V10HomeFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.video.lifecycle.LifecycleManagerFragment");
        PageList.addCanvasPage("com.alibaba.wireless.newsearch.result.view.QuickSearchResultActivity");
        PageList.addCanvasPage("com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity");
        PageList.addBlackPage("com.alibaba.wireless.newsearch.result.view.fragment.QSearchH5Fragment");
        PageList.addBlackPage("com.alibaba.wireless.newsearch.result.view.fragment.QSearchWeexFragment");
        PageList.addCalculateBlackList("com.alibaba.wireless.detail_nested.fragment.OfferDetailFragmentV2");
        PageList.addCalculateBlackList("com.alibaba.wireless.menuod.core.MenuODFragment");
        PageList.addShadowPage("com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX", true);
        // The visible percent is set per class name, and the two seller home entries at the end
        // use the same 0.5f.
        PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.search.aksearch.inputpage.SearchInputActivity", 0.5f);
        PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.search.aksearch.inputpage.view.SearchShowFragment", 0.5f);
        PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestFragment", 0.5f);
        PageList.addBlackPage("com.alibaba.wireless.seller.launch.MainActivity");
        PageList.addBlackPage("com.alibaba.wireless.seller.launch.LandingActivity");
        PageList.addWhitePage("com.alibaba.wireless.seller.home.HomeActivity");

        // These home classes also appear in other lists. V5HomeActivityProxy and V5HomeActivity
        // are white pages above, V10HomeFragment is in the calculate black list, and the seller
        // HomeActivity is a white page, a shadow page and has a visible percent.
        PageList.addCanvasPage("com.alibaba.wireless.launch.home.V5HomeActivityProxy");
        PageList.addCanvasPage("com.alibaba.wireless.launch.home.V5HomeActivity");
        PageList.addCanvasPage("com.alibaba.wireless.home.v10.V10HomeFragment");
        PageList.addShadowPage("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment", true);
        PageList.addShadowPage("com.alibaba.wireless.home.findfactory.FindFactoryFragment", true);
        PageList.addShadowPage("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment", true);
        PageList.addShadowPage("com.alibaba.wireless.seller.home.HomeActivity", true);
        PageList.addShadowPage("com.alibaba.wireless.seller.home.homepage.HomeWarpFragment", true);
        PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.seller.home.HomeActivity", 0.5f);
        PageCalculateThreshold.setPageVisiblePercent("com.alibaba.wireless.seller.home.homepage.HomeWarpFragment", 0.5f);
    }

    @Override
    public void initParams(Application application, HashMap<String, Object> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, application, params});
            return;
        }
        // Both flags fall back to true, the default passed in, when the key is absent.
        TBAPMConstants.needDatahub = ParseUtil.parseBoolean(params.get("needDatahub"), true);
        DynamicConstants.needPeriodicMemoryNotify = ParseUtil.parseBoolean(params.get("needPeriodicMemoryNotify"), true);
        // The application is stored in Global before any user property is sent.
        Global.instance().setContext(application);
        Object userId = params.get("userId");
        // sid is sent only together with a non-null userId, and sid itself may still be null.
        if (userId != null) {
            TBAPMAdapterProperty.onProperty("sid", params.get("sid"));
            TBAPMAdapterProperty.onProperty("userId", userId);
        }
    }
}

/*
 * Reads the bug_feedback entry of a SpaceX business group at launch, decides whether screenshot
 * feedback is on, and if so sets up the feedback holder. run pulls the enable switch, channel
 * mode, channel list and ignored pages from androidSettings. It registers a listener that stores
 * later changes to the feedback state and the beetle setting, then calls startFeedback.
 * startFeedback turns the stored state (0 after a remote disable, -1 pending or unmatched, 1 on)
 * into a decision by channel matching. When the state is 1 it fills a registry with pages and
 * service exclusions, creates AppHolder once and adds a BasicPageMonitor; the static serviceConfig
 * is needed for that and is cleared afterwards.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.sreenshot.ScreenshotLifecycleCallbacks;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.workbench.myali.FeedbackActivity;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.ut.device.UTDevice;

import config.ConfigProvider;
import app.voice.core.AppHolder;
import logging.AppLog;
import logging.GlobalFlags;
import app.nav2.NavRouter;
import app.voice.FeedbackActivityRegistry;
import app.voice.VoiceSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈相关任务
 */
public class InitFeedbackTask extends LaunchTask {
    /**
     * Hook slot read at the top of each method here; when InstrumentAPI.support accepts it for
     * that method's id, the arguments go to surgeon$dispatch and the normal body is skipped. The
     * anonymous classes and BasicPageMonitor keep their own slots of the same kind.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Data key looked up under the quality biz group, both for the one-time read in run and for
     * the change listener.
     */
    private static final String URL_SPACEX_DATA_KEY = "bug_feedback";
    /**
     * startFeedback returns at once while this is null and sets it back to null at its end, so one
     * full pass uses it up.
     */
    public static ServiceConfig serviceConfig = null;

    public InitFeedbackTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        } else {
            AppLog.logDebug("FeedbackDebug", "InitFeedbackTask run");
            // The same group name serves the initial read and the listener, so both follow one
            // config entry.
            final String bizGroup = (String) ConfigProvider.get("com.alibaba.wireless.quality", "spacex_quality_biz_group");
            JSONObject androidSettings = null;
            JSONArray channels = null;   // 渠道配置
            JSONArray ignorePages = null; // 截屏屏蔽页面
            Boolean isUseChannel = false; // 全量反馈

            try {
                // Debuggable builds default to on; a feedbackEnable value in androidSettings
                // overrides this either way.
                boolean feedbackOpen = GlobalFlags.isDebuggable();

                // A missing entry keeps all defaults; a value that is not a JSONObject throws and
                // lands in the outer catch.
                JSONObject obj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroup, URL_SPACEX_DATA_KEY);
                if (obj != null && obj.containsKey("androidSettings")) {
                    androidSettings = obj.getJSONObject("androidSettings");

                    if (androidSettings != null) {
                        if (androidSettings.containsKey("feedbackEnable")) {
                            feedbackOpen = androidSettings.getBoolean("feedbackEnable");
                        }
                        if (androidSettings.containsKey("channel_enable")) {
                            isUseChannel = androidSettings.getBoolean("channel_enable");
                        }
                        AppLog.logDebug("FeedbackDebug", "是否使用渠道配置 = " + isUseChannel);
                        // channels is read only in channel mode, so in full mode startFeedback
                        // receives null for it.
                        if (isUseChannel && androidSettings.containsKey("channel")) {
                            channels = androidSettings.getJSONArray("channel");
                        }
                        if (androidSettings.containsKey("ignorepage")) {
                            ignorePages = androidSettings.getJSONArray("ignorepage");
                        }
                    }
                }

                // The listener is registered before the enable check, so changes pushed later are
                // stored even when feedback is off for this launch. It only writes preferences and
                // never calls startFeedback.
                SpacexServiceSupport.instance().registBizGroupListener(bizGroup, URL_SPACEX_DATA_KEY, new SpacexBizGroupListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDataChange(JSON json) {

                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, json});
                            return;
                        } else {
                            try {
                                // Serialising and parsing again yields a JSONObject whatever JSON
                                // subtype arrived; a JSON array fails here and the change is
                                // dropped by the catch.
                                JSONObject obj = JSON.parseObject(json.toJSONString());
                                if (obj != null && obj.containsKey("androidSettings")) {
                                    JSONObject androidSettings = obj.getJSONObject("androidSettings");
                                    if (androidSettings != null && androidSettings.containsKey("feedbackEnable")) {
                                        boolean isEnable = androidSettings.getBoolean("feedbackEnable");
                                        // Enabling leaves a stored 1 alone and otherwise writes
                                        // -1, so the next startFeedback redoes the channel
                                        // decision; disabling stores 0, which makes startFeedback
                                        // skip that decision.
                                        if (isEnable) {
                                            if (VoiceSettings.getFeedbackOpen(application) != 1) {
                                                VoiceSettings.setFeedbackMode(application, -1);
                                                VoiceSettings.setFeedbackOpen(-1, application);
                                            }
                                        } else {
                                            VoiceSettings.setFeedbackMode(application, -1);
                                            VoiceSettings.setFeedbackOpen(0, application);
                                        }

                                    }

                                    // beetleEnable is stored as an int under its own key in the
                                    // same preferences file that BasicPageMonitor reads.
                                    if (androidSettings != null && androidSettings.containsKey("beetleEnable")) {
                                        int beetleType = androidSettings.getIntValue("beetleEnable");
                                        SharedPreferences.Editor editor = application.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).edit();
                                        editor.putInt("com.alibaba.wireless.voiceofusers.FDBeetleEnable", beetleType);
                                        editor.apply();
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Returning here also skips the screenshot lifecycle registration at the end of
                // run, which is reached only after a normal pass or a swallowed error.
                if (!feedbackOpen) {
                    AppLog.warnText("FeedbackDebug", "SpaceX关闭了");
                    return;
                }
                startFeedback(isUseChannel, channels, ignorePages);

            } catch (Throwable e) {
                // Every failure is printed; debuggable builds rethrow it, while release builds go
                // on to register the lifecycle callbacks.
                e.printStackTrace();
                if (GlobalFlags.isDebuggable()) {
                    throw e;
                }
            }

            application.registerActivityLifecycleCallbacks(new ScreenshotLifecycleCallbacks());
        }
    }

    /**
     * Decides the stored feedback state and, when it ends at 1, sets up the feedback holder.
     * channels is expected only in channel mode, and both lists may be null.
     */
    private void startFeedback(boolean isUseChannel, JSONArray channels, JSONArray ignorePages) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isUseChannel, channels, ignorePages});
            return;
        } else {
            AppLog.logDebug("FeedbackDebug", "startFeedback");

            Application application = AppUtil.getApplication();
            if (serviceConfig == null) {
                return;
            }
            // The name list starts with the feedback screen and the launcher and later receives
            // the configured ignore pages; each add checks contains first, so no name appears
            // twice.
            FeedbackActivityRegistry registry = new FeedbackActivityRegistry();
            registry.addActivity(FeedbackActivity.class);

            if (!TextUtils.isEmpty("com.alibaba.wireless.launch.LauncherActivity") && !registry.activityNames.contains("com.alibaba.wireless.launch.LauncherActivity")) {
                registry.activityNames.add("com.alibaba.wireless.launch.LauncherActivity");
            }

            // The callback opens the feedback web page with the screenshot path as an intent
            // extra; a null activity or an empty path makes it do nothing.
            registry.callback = new TriggerMgr.ITriggerLaunchCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onLaunch(Activity context, String screenshotPath) {

                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, context, screenshotPath});
                        return;
                    } else {
                        if (context != null && !TextUtils.isEmpty(screenshotPath)) {
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_launch");
                            String url = "https://market.example/app/feedback-page/html/index.html?isScreenshotFeedback=true";
                            Intent intent = new Intent();
                            intent.putExtra("screenshotPath", screenshotPath);
                            NavRouter.create(context).navigateWithIntent(Uri.parse(url), intent);
                        }
                    }

                }
            };

            // Only a stored 0, written when the remote switch turned feedback off, skips the
            // decision; the mode is reset to -1 before the outcome is known.
            if (VoiceSettings.getFeedbackOpen(application) != 0) {
                VoiceSettings.setFeedbackMode(application, -1);
                boolean isOpen = false;
                // In channel mode the app's channel code must equal some entry's channelId; with an
                // empty list no entry matches and the state is set to -1.
                if (isUseChannel) {
                    String channelCode = AppUtils.getChannelCode(AppUtil.getApplication());
                    if (channels != null && channels.size() > 0) {
                        for (int i = 0; i < channels.size(); i++) {
                            JSONObject channelObj = channels.getJSONObject(i);
                            // An empty channel code never matches, so the loop ends without a hit.
                            // Example: code "c2" with channels [{channelId:"c1"},{channelId:"c2"}]
                            // misses at index 0, matches at index 1 and stops.
                            if (!TextUtils.isEmpty(channelCode)) {
                                String currentChannel = channelObj.getString("channelId");
                                if (channelCode.equals(currentChannel)) {
                                    AppLog.logDebug("FeedbackDebug", "线上配置渠道 = " + channelObj.getString("channelId"));
                                    isOpen = true;
                                    break;
                                }

                            }

                        }

                    }
                    // With no match, -1 is stored for both mode and state, so the state check
                    // below fails and no holder is set up.
                    if (!isOpen) {
                        VoiceSettings.setFeedbackMode(AppUtil.getApplication(), -1);
                        VoiceSettings.setFeedbackOpen(-1, AppUtil.getApplication());
                        AppLog.logDebug("FeedbackDebug", "线上配置渠道优先，但是没有这个渠道");
                    }
                } else {
                    // Full mode opens feedback for every channel without looking at the list.
                    AppLog.logDebug("FeedbackDebug", "线上全量功能打开");
                    isOpen = true;
                }

                // Both mode and state become 1, which the state check below reads back from
                // storage.
                if (isOpen) {
                    VoiceSettings.setFeedbackMode(AppUtil.getApplication(), 1);
                    VoiceSettings.setFeedbackOpen(1, AppUtil.getApplication());
                }

            }

            // The state is read again from storage, so a value written just above counts.
            if (VoiceSettings.getFeedbackOpen(application) == 1) {
                if (ignorePages != null && ignorePages.size() > 0) {
                    for (int i = 0; i < ignorePages.size(); i++) {
                        JSONObject pageObj = ignorePages.getJSONObject(i);
                        // Entries without a page key are skipped; an empty page name is logged but
                        // not added.
                        if (pageObj != null && pageObj.containsKey("page")) {
                            String page = pageObj.getString("page");
                            if (!TextUtils.isEmpty(page)) {
                                if (!registry.activityNames.contains(page)) {
                                    registry.activityNames.add(page);
                                }
                            }
                            AppLog.logDebug("FeedbackDebug", "截屏忽略页面配置 : " + pageObj.getString("page"));
                        }
                    }
                }
                // These two service method names go into serviceExclusions with the value "-"
                // before the registry is handed to the holder.
                registry.serviceExclusions.put("com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo", "-");
                registry.serviceExclusions.put("com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest", "-");
                AppLog.logDebug("FeedbackDebug", "开启截屏反馈");
                Application currentApp = AppUtil.getApplication();
                if (currentApp != null) {
                    // Errors while building or starting the holder are caught, so launch continues
                    // without it.
                    try {
                        // the feedback holder is created only once
                        if (VoiceSettings.getFeedbackOpen(currentApp) == 1 && AppHolder.instance == null) {
                            com.google.gson.internal.a_2.a = GlobalFlags.isDebuggable();
                            // Every name and exclusion is already in the registry when it is
                            // passed here together with serviceConfig.
                            AppHolder.instance = new AppHolder(currentApp, registry, serviceConfig);
                            AppHolder.instance.start();
                        }
                    } catch (Throwable e) {
                        com.google.gson.internal.a_2.d(AppHolder.class, e);
                    }
                }
                // A new monitor is added on each pass that reaches this point, even when the
                // holder already existed; when there is no holder it is dropped.
                BasicPageMonitor basePageMonitor = new BasicPageMonitor();
                try {
                    AppHolder holder = AppHolder.instance;
                    if (holder != null) {
                        holder.monitorRegistry.addPageMonitor(basePageMonitor);
                    }
                } catch (Throwable e) {
                    com.google.gson.internal.a_2.d(AppHolder.class, e);
                }
            }
            // Cleared on every path past the null check, including when feedback stays off.
            serviceConfig = null;
        }
    }

    /**
     * Page monitor whose only local output is outputDesc; prepare does nothing, and currentPage
     * and outputFile return null unless the hook answers.
     */
    public static class BasicPageMonitor implements IPageMonitor {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void prepare() {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }

        }

        @Override
        public Activity currentPage() {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Activity) surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                return null;
            }
        }

        @Override
        public List<IMonitor.OutputItem> outputDesc() {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (List<IMonitor.OutputItem>) surgeon.surgeon$dispatch("3", new Object[]{this});
            } else {
                // Without a UserInfoManager instance the list comes back empty. Otherwise it holds
                // the login id or a not-logged-in label, the UTDID, and a mode label when the
                // stored mode is 1 or 0; the default -1 or any other value adds no mode item.
                List<IMonitor.OutputItem> outputItemList = new ArrayList<IMonitor.OutputItem>();
                if (UserInfoManager.getInstance() != null) {
                    String loginId = UserInfoManager.getInstance().getLoginId();
                    if (!TextUtils.isEmpty(loginId)) {
                        outputItemList.add(new IMonitor.OutputItem("用户信息", loginId));
                    } else {
                        outputItemList.add(new IMonitor.OutputItem("用户信息", "用户未登录"));

                    }
                    outputItemList.add(new IMonitor.OutputItem("UTdid", UTDevice.getUtdid(ApplicationHolder.getApplication())));
                    if (AppUtil.getApplication().getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).getInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", -1) == 1) {
                        outputItemList.add(new IMonitor.OutputItem("反馈模式", "线上客户反馈"));
                    } else if (AppUtil.getApplication().getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE).getInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", -1) == 0) {
                        outputItemList.add(new IMonitor.OutputItem("反馈模式", "内部员工反馈"));
                    }
                }
                return outputItemList;
            }
        }

        @Override
        public List<IMonitor.OutputItem> outputFile() {

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (List<IMonitor.OutputItem>) surgeon.surgeon$dispatch("4", new Object[]{this});
            } else {
                return null;
            }
        }
    }
}

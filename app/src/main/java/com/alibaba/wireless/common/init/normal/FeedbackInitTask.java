/*
 * Startup task named "feedback" that reads the quality/bug_feedback settings from SpaceX,
 * registers a listener for later changes to them, and, when enabled, configures and starts
 * screenshot feedback through FeedbackMgr. execute parses the androidSettings block into an on/off
 * switch, a channel-gating flag, a channel list and a list of pages to ignore, then passes the
 * last three to startFeedback. startFeedback writes mode and FD values into FDSettings according
 * to network and channel, then starts FeedbackMgr only if FDSettings.isOpened reports 1. It needs
 * the static serviceConfig to be set beforehand and clears it when done.
 */
package com.alibaba.wireless.common.init.normal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.LauncherActivity;
import com.alibaba.wireless.v5.ma.AlibabaMaActivity;
import com.alibaba.wireless.v5.myali.FeedbackActivity;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.pnf.dex2jar2;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInitTask extends BaseInitTask {
    /**
     * SpaceX business group and data key; the same pair is used for the initial read and for the
     * change listener, so both see the same settings.
     */
    private static final String URL_SPACEX_BIZ_GROUP = "com.alibaba.wireless.quality";
    private static final String URL_SPACEX_DATA_KEY = "bug_feedback";
    /**
     * startFeedback does nothing unless this is non-null when execute runs; it is set back to null
     * after that pass, so a second run without reassignment skips feedback setup.
     */
    public static ServiceConfig serviceConfig;

    @Override
    public String getTaskName() {
        return "feedback";
    }

    @Override
    public void execute(String args) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        try {
            // Without remote config, feedback starts only in debug builds;
            // androidSettings.feedbackEnable overrides this either way.
            boolean onlineSwitch = Global.isDebug();
            // Channel gating stays on unless the config sets channel_enable to false; the channel
            // list is read only while gating is on, so with gating off channels stays null.
            Boolean channel2_enable = true;
            JSONArray channels = null;
            JSONArray ignorepage = null;
            // The cast assumes the stored value is a JSONObject; a value of another type throws
            // ClassCastException, which the outer catch handles.
            JSONObject data = (JSONObject) SpacexServiceSupport.instance()
                .getData(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY);
            if (data != null && data.containsKey("androidSettings")) {
                // data is replaced by the nested object, so every later key lookup reads
                // androidSettings, not the top-level value.
                data = data.getJSONObject("androidSettings");
                if (data != null) {
                    if (data.containsKey("feedbackEnable")) {
                        onlineSwitch = data.getBoolean("feedbackEnable");
                    }
                    if (data.containsKey("channel_enable")) {
                        channel2_enable = data.getBoolean("channel_enable");
                    }
                    Log.d("Feedback", "是否使用渠道配置 = " + channel2_enable);
                    if (channel2_enable && data.containsKey("channel")) {
                        channels = data.getJSONArray("channel");
                    }
                    if (data.containsKey("ignorepage")) {
                        ignorepage = data.getJSONArray("ignorepage");
                    }
                }
            }
            SpacexService service = SpacexServiceSupport.instance();
            // The listener only writes FDSettings values; it calls neither startFeedback nor
            // FeedbackMgr, and any exception inside it is swallowed.
            service.registBizGroupListener(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON json) {
                    dex2jar2.b(dex2jar2.a() ? 1 : 0);
                    try {
                        // Round-trips the payload through its JSON string so that whatever JSON
                        // type arrives is handled as a JSONObject.
                        JSONObject dataJo = JSONObject.parseObject(json.toJSONString());
                        if (!(dataJo == null || !dataJo.containsKey("androidSettings"))) {
                            dataJo = dataJo.getJSONObject("androidSettings");
                            if (!(dataJo == null || !dataJo.containsKey("feedbackEnable"))) {
                                // Enabled: unless FDSettings.isOpened already reports 1, mode and
                                // FD are both reset to -1. Disabled: mode becomes -1 and FD 0,
                                // regardless of the current state.
                                if (dataJo.getBoolean("feedbackEnable")) {
                                    if (FDSettings.isOpened(AppUtil.getApplication()) != 1) {
                                        FDSettings.setMode(AppUtil.getApplication(), -1);
                                        FDSettings.setFD(AppUtil.getApplication(), -1);
                                    }
                                } else {
                                    FDSettings.setMode(AppUtil.getApplication(), -1);
                                    FDSettings.setFD(AppUtil.getApplication(), 0);
                                }
                            }
                            // beetleEnable is stored as an int independently of feedbackEnable, so
                            // it is applied even when feedbackEnable is absent.
                            if (!(dataJo == null || !dataJo.containsKey("beetleEnable"))) {
                                FDSettings.setBeetle(AppUtil.getApplication(), dataJo.getIntValue("beetleEnable"));
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            });
            // The channel and ignore lists are used only here; when the switch is off they are
            // read but unused, and only a warning is logged saying SpaceX turned feedback off.
            if (onlineSwitch) {
                startFeedback(channel2_enable, channels, ignorepage);
            } else {
                Log.w("Feedback", "SpaceX关闭了");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Release builds only print the stack trace, so errors here do not propagate out of
            // execute; debug builds rethrow so the error surfaces.
            if (Global.isDebug()) {
                throw t;
            }
        }
    }

    /**
     * Worked case: not on the internal network, mode currently 1, gating on, app channel "b" and
     * channels [{channelId:"a"},{channelId:"b"}]. The loop skips i=0, matches at i=1 and sets
     * hadChannel to true. The launch callback is then attached, and mode and FD are both set to 1.
     */
    private void startFeedback(boolean channel_enable, JSONArray channels, JSONArray ignorepage) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        Context context = AppUtil.getApplication();
        if (serviceConfig != null) {
            int i;
            // These three pages are always excluded; ignorepage entries from the config are added
            // later, and only when feedback is started.
            FDConfigs fdConfigs = new FDConfigs().ignoreActivity(FeedbackActivity.class).ignoreActivity(LauncherActivity.class).ignoreActivity(AlibabaMaActivity.class);
            // When isOpened reports 0 the settings are left untouched and only the final start
            // check runs.
            if (FDSettings.isOpened(context) != 0) {
                // On the internal network the mode is forced to 0 and FD to 1, which makes the
                // following mode check false and skips channel gating entirely.
                if (FDSettings.isAliWifi(context)) {
                    FDSettings.setMode(context, 0);
                    FDSettings.setFD(context, 1);
                    Log.d("Feedback", "检测到内网");
                }
                if (FDSettings.getMode(context) != 0) {
                    boolean hadChannel = false;
                    if (channel_enable) {
                        String channelCode = AppUtils.getChannelCode(AppUtil.getApplication());
                        if (!(channels == null || channels.size() <= 0)) {
                            i = 0;
                            while (i < channels.size()) {
                                JSONObject channel = channels.getJSONObject(i);
                                // An empty app channel code never matches, so with gating on it
                                // always ends in the no-channel branch below.
                                if (TextUtils.isEmpty(channelCode) || !channelCode.equals(channel.getString("channelId"))) {
                                    i++;
                                } else {
                                    hadChannel = true;
                                    Log.d("Feedback", "线上配置渠道 = " + channel.getString("channelId"));
                                    break;
                                }
                            }
                        }
                        // With gating on, both a failed match and an empty or absent channel list
                        // land here and reset mode and FD to -1.
                        if (!hadChannel) {
                            FDSettings.setMode(AppUtil.getApplication(), -1);
                            FDSettings.setFD(AppUtil.getApplication(), -1);
                            Log.d("Feedback", "线上配置渠道优先，但是没有这个渠道");
                        }
                    } else {
                        // With gating off, every channel qualifies.
                        Log.d("Feedback", "线上全量功能打开");
                        hadChannel = true;
                    }
                    if (hadChannel) {
                        // The callback opens FeedbackActivity with the screenshot path only when
                        // both an activity and a non-empty path are given, logging a UT click
                        // event first; other calls are ignored.
                        fdConfigs.triggerLaunchCallback(new TriggerMgr.ITriggerLaunchCallback() {
                            @Override
                            public void onLaunch(Activity pageActivity, String localImagePath) {
                                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                                if (pageActivity != null && !TextUtils.isEmpty(localImagePath)) {
                                    UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_launch");
                                    FeedbackActivity.fromScreenshot(pageActivity, localImagePath);
                                }
                            }
                        });
                        // Mode 1 is the value BasicPageMonitor labels as online customer feedback,
                        // while mode 0 is labelled internal employee feedback.
                        FDSettings.setMode(AppUtil.getApplication(), 1);
                        FDSettings.setFD(AppUtil.getApplication(), 1);
                    }
                }
            }
            // Read again because the writes above may have changed the value; only exactly 1
            // starts feedback.
            if (FDSettings.isOpened(context) == 1) {
                if (!(ignorepage == null || ignorepage.size() <= 0)) {
                    for (i = 0; i < ignorepage.size(); i++) {
                        JSONObject page = ignorepage.getJSONObject(i);
                        // Entries that are null or lack a page key are skipped; each page string
                        // is added as an extra ignored activity.
                        if (!(page == null || !page.containsKey("page"))) {
                            fdConfigs.ignoreActivity(page.getString("page"));
                            Log.d("Feedback", "截屏忽略页面配置 : " + page.getString("page"));
                        }
                    }
                }
                fdConfigs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo");
                fdConfigs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest");
                Log.d("Feedback", "开启截屏反馈");
                UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_open");
                // FeedbackMgr receives the config built above, so every ignore rule and the launch
                // callback must be added before this call.
                FeedbackMgr.start(AppUtil.getApplication(), fdConfigs, serviceConfig);
                FeedbackMgr.addGlobalMonitor(new BasicPageMonitor());
            }
            // Cleared even when feedback did not start, so a later call does nothing until
            // serviceConfig is set again.
            serviceConfig = null;
        }
    }

    /**
     * Supplies extra description entries to the feedback module as a global monitor; it offers no
     * file and no current page, returning null for both.
     */
    class BasicPageMonitor implements IPageMonitor {
        BasicPageMonitor() {
        }

        @Override
        public void prepare() {
        }

        /**
         * Builds entries for the login id (or a "user not logged in" label), the UTDID and the
         * feedback mode; mode values other than 0 and 1 add no mode entry. Each call also posts an
         * IWW log upload to Handler_, so it has an effect beyond the returned list.
         */
        @Override
        public List<IMonitor.OutputItem> outputDesc() {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            List<IMonitor.OutputItem> arr_logElement = new ArrayList<>();
            // When LoginStorage has no instance, the list stays empty and no upload is posted.
            if (LoginStorage.getInstance() != null) {
                String userName = LoginStorage.getInstance().getLoginId();
                if (TextUtils.isEmpty(userName)) {
                    arr_logElement.add(new IMonitor.OutputItem("用户信息", "用户未登录"));
                } else {
                    arr_logElement.add(new IMonitor.OutputItem("用户信息", userName));
                }
                String utdid = UTDevice.getUtdid(AppBaseUtil.getApplication());
                arr_logElement.add(new IMonitor.OutputItem("UTdid", utdid));
                if (FDSettings.getMode(AppUtil.getApplication()) == 1) {
                    arr_logElement.add(new IMonitor.OutputItem("反馈模式", "线上客户反馈"));
                } else if (FDSettings.getMode(AppUtil.getApplication()) == 0) {
                    arr_logElement.add(new IMonitor.OutputItem("反馈模式", "内部员工反馈"));
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        // The upload is skipped when the service lookup returns null.
                        IWW wwService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        if (wwService != null) {
                            wwService.uploadLog();
                        }
                    }
                });
            }
            return arr_logElement;
        }

        @Override
        public List<IMonitor.OutputItem> outputFile() {
            return null;
        }

        @Override
        public Activity currentPage() {
            return null;
        }
    }
}

/*
 * Sets up screenshot-triggered feedback at launch from Spacex settings. execute reads
 * androidSettings once for the enable switch, channel list and ignored pages. It registers a
 * listener that rewrites FDSettings when the config changes later, and if feedback is enabled it
 * calls startFeedback. startFeedback needs the static serviceConfig to be set; it derives the mode
 * and FD flags from the network, the channel and the config, starts FeedbackMgr only when
 * FDSettings reports opened as 1, and then clears serviceConfig.
 */
package com.alibaba.wireless.launch.init.normal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launch.ma.AlibabaMaActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.workbench.myali.FeedbackActivity;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInitTask extends BaseInitTask {
    /**
     * Must be assigned before execute runs. startFeedback returns at once while it is null and
     * resets it to null after each full pass, so FeedbackMgr starts at most once per assignment.
     */
    public static ServiceConfig serviceConfig;

    /**
     * Group and key of the Spacex entry that holds the feedback settings; execute reads this pair
     * once, and the listener then watches the same pair.
     */
    private static final String URL_SPACEX_DATA_KEY="bug_feedback";
    private static final String URL_SPACEX_BIZ_GROUP="com.alibaba.wireless.quality";

    @Override
    public void execute(String args) {
        Log.d("FeedbackDebug", "FeedbackInitTask run");

        try {
            // Defaults are feedback on, channel gating off, no channel list and no ignored pages;
            // they apply whenever the config, the section or a key is missing.
            boolean feedbackEnable = true;
            Boolean channel_enable =false;
            JSONArray channel = null;
            JSONArray ignorepage =null;

            JSONObject config=(JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY);
            if(config!=null) {
                if (config != null && config.containsKey("androidSettings")) {
                    JSONObject androidSettings = config.getJSONObject("androidSettings");
                    if (androidSettings != null) {
                        if (androidSettings.containsKey("feedbackEnable")) {
                            feedbackEnable = androidSettings.getBoolean("feedbackEnable");
                        }

                        if (androidSettings.containsKey("channel_enable")) {
                            channel_enable = androidSettings.getBoolean("channel_enable");
                        }
                        Log.d("FeedbackDebug", "是否使用渠道配置 = " + channel_enable);
                        // The channel list is read only when gating is on, so with channel_enable
                        // false any configured list is ignored and startFeedback allows every
                        // channel.
                        if (channel_enable == true) {
                            if (androidSettings.containsKey("channel")) {
                                // 有线上渠道配置
                                channel = androidSettings.getJSONArray("channel");
                            }
                        }

                        if (androidSettings.containsKey("ignorepage")) {
                            ignorepage = androidSettings.getJSONArray("ignorepage");
                        }
                    }
                }
            }
            final boolean finalChannel_enable = channel_enable;
            final JSONArray finalChannel = channel;
            final JSONArray finalIgnorepage = ignorepage;

            // The listener is registered even when feedback turns out to be disabled below, so a
            // later config push can still change FDSettings; it only writes stored flags and never
            // calls startFeedback.
            SpacexServiceSupport.instance().registBizGroupListener(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON data) {
                    // Any throwable while applying a pushed update is caught and dropped, so flags
                    // written before the error stay as written.
                    try {
                        // Converts the pushed data to a string and parses it back, which yields a
                        // JSONObject whatever JSON subtype arrived.
                        JSONObject jsonData = JSONObject.parseObject(data.toJSONString());
                        if (jsonData != null) {
                            if (jsonData.containsKey("androidSettings")) {
                                JSONObject androidSettings = jsonData.getJSONObject("androidSettings");
                                if (androidSettings != null) {
                                    if (androidSettings.containsKey("feedbackEnable")) {
                                        // When enabled, mode and FD reset to -1 unless isOpened
                                        // already reports 1, in which case they are left
                                        // untouched. When disabled, mode becomes -1 and FD becomes
                                        // 0.
                                        if (androidSettings.getBoolean("feedbackEnable")) {
                                            if (FDSettings.isOpened(AppUtil.getApplication()) != 1) {
                                                FDSettings.setMode(AppUtil.getApplication(), -1);
                                                FDSettings.setFD(AppUtil.getApplication(), -1);
                                            }
                                        } else {
                                            FDSettings.setMode(AppUtil.getApplication(), -1);
                                            FDSettings.setFD(AppUtil.getApplication(), 0);
                                        }
                                    }

                                    if (androidSettings != null && androidSettings.containsKey("beetleEnable")) {
                                        // beetleEnable is stored as an int, independently of
                                        // feedbackEnable.
                                        FDSettings.setBeetle(AppUtil.getApplication(), androidSettings.getIntValue("beetleEnable"));
                                    }
                                }
                            }
                        }
                    }catch (Throwable e){

                    }
                }
            });


            // A config that turns feedback off ends the task here, after the listener is in place
            // but before startFeedback.
            if (!feedbackEnable) {
                Log.w("FeedbackDebug", "SpaceX关闭了");
                return;
            }

            startFeedback(finalChannel_enable, finalChannel, finalIgnorepage);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(Global.isDebug())
                throw throwable;
        }

    }

    private void startFeedback(boolean channel_enable, JSONArray channel, JSONArray ignorepage) {
        Application application = AppUtil.getApplication();
        if (serviceConfig == null) {
            return;
        }

        // These three activities are always excluded; page names from the config are added later,
        // and only when feedback actually starts.
        FDConfigs fdConfigs = new FDConfigs()
                .ignoreActivity(FeedbackActivity.class)
                .ignoreActivity(LauncherActivity.class)
                .ignoreActivity(AlibabaMaActivity.class);

        fdConfigs.triggerLaunchCallback(new TriggerMgr.ITriggerLaunchCallback() {
            @Override
            public void onLaunch(Activity context, String screenshotPath) {
                // Acts only when there is both an activity and a non-empty screenshot path. Mode 0
                // opens the in-app FeedbackActivity with the screenshot; any other mode navigates
                // to a web feedback page and passes the path as the "screenshotPath" extra.
                if (context != null && !TextUtils.isEmpty(screenshotPath)) {
                    //截屏点击埋点
                    UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_launch");

                    if (FDSettings.getMode(FeedbackMgr.getInstance().getContext()) == 0) {
                        FeedbackActivity.fromScreenshot(context, screenshotPath);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("screenshotPath", screenshotPath);
                        Nav.from(context).to(Uri.parse("https://market.m.taobao.com/app/EdogawaConan/1688-app-feedback/html/index.html"), intent);
                    }
                }
            }
        });

        //如果截屏没有被关闭，则判断是否需要开启
        if (FDSettings.isOpened(application) != 0) {
            //1. 根据渠道 以及线上配置
            //2. 根据本地环境判断是否开启

            //判断是否包含内网
            if (FDSettings.isAliWifi(application)) {
                // Reached only when isOpened is not 0. On the internal network the mode becomes 0
                // and FD becomes 1; anywhere else the mode becomes -1 and FD is left as it was.
                FDSettings.setMode(application, 0);
                FDSettings.setFD(application, 1);
                Log.d("FeedbackDebug", "检测到内网");
            } else {
                FDSettings.setMode(application, -1);
                Log.d("FeedbackDebug", "未检测到内网");
            }
            // Reads the mode back, so internal-network devices (mode 0) skip channel gating and
            // keep their settings, while all others go through it.
            if (FDSettings.getMode(application) != 0) {

                boolean enable = false;
                if(channel_enable){
                    // Example: with channel [{"channelId":"A"},{"channelId":"B"}] and channel code
                    // "B", the match is at index 1, so enable is true and mode and FD become 1. An
                    // empty channel code or an empty list matches nothing and sets both to -1.
                    String channelCode = AppUtils.getChannelCode(AppUtil.getApplication());
                    if(channel!=null && channel.size()>0){
                        for (int i = 0; i < channel.size(); i++) {
                            JSONObject channelItem = channel.getJSONObject(i);

                            if(!TextUtils.isEmpty(channelCode)&&channelCode.equals(channelItem.getString("channelId"))){
                                enable = true;
                                Log.d("FeedbackDebug", "线上配置渠道 = " + channelItem.getString("channelId"));
                                break;
                            }
                        }
                    }

                    if(enable==false){
                        FDSettings.setMode(AppUtil.getApplication(), -1);
                        FDSettings.setFD(AppUtil.getApplication(), -1);
                        Log.d("FeedbackDebug", "线上配置渠道优先，但是没有这个渠道");
                    }
                }else {
                    enable = true;
                    Log.d("FeedbackDebug", "线上全量功能打开");
                }

                if(enable){
                    FDSettings.setMode(AppUtil.getApplication(), 1);
                    FDSettings.setFD(AppUtil.getApplication(), 1);
                }
            }

        }

        //如果截屏打开了，则执行截屏反馈 开启
        if (FDSettings.isOpened(application) == 1) {
            // Only entries carrying a "page" key count; that string is added as an ignored
            // activity name, and all other entries are skipped.
            if (ignorepage != null && ignorepage.size() > 0) {
                for (int i = 0; i < ignorepage.size(); i++) {
                    JSONObject ignorePageItem = ignorepage.getJSONObject(i);
                    if(ignorePageItem!=null && ignorePageItem.containsKey("page")){
                        fdConfigs.ignoreActivity(ignorePageItem.getString("page"));
                        Log.d("FeedbackDebug", "截屏忽略页面配置 : " + ignorePageItem.getString("page"));
                    }
                }
            }

            // Adds two fixed API names to the configuration's ignore list before start.
            fdConfigs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo");
            fdConfigs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest");

            Log.d("FeedbackDebug", "开启截屏反馈");
            // FeedbackMgr starts only here, with the accumulated fdConfigs and serviceConfig, and
            // the page monitor is registered globally right after the start.
            FeedbackMgr.start(AppUtil.getApplication(),
                    fdConfigs,
                    serviceConfig);
            FeedbackMgr.addGlobalMonitor(new BasicPageMonitor());
        }
        // Cleared on every path past the null check, even when feedback did not start, so a later
        // call returns early unless serviceConfig is assigned again.
        serviceConfig = null;
    }

    @Override
    public String getTaskName() {
        return "feedback";
    }

    /**
     * Registered as a global monitor, it describes the user, the device and the feedback mode, and
     * it supplies no files, no preparation step and no current page.
     */
    class BasicPageMonitor implements IPageMonitor {

        @Override
        public List<IMonitor.OutputItem> outputDesc() {
            List<IMonitor.OutputItem> list = new ArrayList<>();
            // Every item, including the UTDID, is added only when LoginStorage returns an
            // instance, so otherwise the list is empty. A missing login ID adds a not-logged-in
            // placeholder instead.
            if (LoginStorage.getInstance() != null) {
                String loginId = LoginStorage.getInstance().getLoginId();
                if (!TextUtils.isEmpty(loginId)) {
                    list.add(new IMonitor.OutputItem("用户信息", loginId));
                } else {
                    list.add(new IMonitor.OutputItem("用户信息", "用户未登录"));
                }

                list.add(new IMonitor.OutputItem("UTdid", UTDevice.getUtdid(AppBaseUtil.getApplication())));
                // Mode 1 and mode 0 each get their own label; any other mode, such as -1, adds no
                // mode line.
                if (FDSettings.getMode(AppUtil.getApplication()) == 1) {
                    list.add(new IMonitor.OutputItem("反馈模式", "线上客户反馈"));
                } else if (FDSettings.getMode(AppUtil.getApplication()) == 0) {
                    list.add(new IMonitor.OutputItem("反馈模式", "内部员工反馈"));
                }
            }

            return list;
        }

        @Override
        public List<IMonitor.OutputItem> outputFile() {
            return null;
        }

        @Override
        public void prepare() {

        }

        @Override
        public Activity currentPage() {
            return null;
        }
    }
}

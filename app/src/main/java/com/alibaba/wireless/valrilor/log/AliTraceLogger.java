/*
 * Reports app-growth events for a launch: each callback builds a parameter map, often from a
 * FlowContext through buildFlowTrace, and logs it through DataTrack. Many callbacks also forward
 * the same map to a server with sendNetRequest. A link launch sets shouldListenExpose, which arms
 * the page and offer exposure reports and the skip-lost reports. dataStringUrl, captured in
 * onAppFirstPage, is the URL those later reports carry. Device id lookups and network calls are
 * deferred by posting Runnables to Handler_, so maps and uniqueId are read when those tasks run,
 * not when the callback returns.
 */
package com.alibaba.wireless.valrilor.log;

import android.content.Intent;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.ValriLor;
import com.alibaba.wireless.valrilor.TelmeLin;
import com.alibaba.wireless.valrilor.selnetor.SelneTorImp;
import com.alibaba.wireless.valrilor.req.FlowRequest;
import com.alibaba.wireless.valrilor.req.RequestService;
import com.alibaba.wireless.valrilor.util.GetHuaweiChannelUtil;
import com.alibaba.wireless.valrilor.util.OAIDManagerUtil;
import com.alibaba.wireless.valrilor.util.URLSchemesUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.application.common.ApmManager;
import com.taobao.orange.util.MD5Util;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

public class AliTraceLogger extends ITraceLogger {


    /**
     * Stays empty until the task posted by addGlobalAmugId runs; sendNetRequest sends whatever
     * value it holds when its own task runs, so earlier requests carry an empty amug_id.
     */
    private String uniqueId = "";
    /**
     * Captured once at construction, so any uniqueId built by this instance ends with this same
     * timestamp.
     */
    private long timeMills = System.currentTimeMillis();
    private final String UNIQUEID = "amug_id";
    /**
     * Makes the global amug_id property one-shot: later parsed links do not replace the first
     * uniqueId.
     */
    private boolean hasSetGlobalProperty = false;

    /**
     * Written only by onAppFirstPage; until then the exposure, skip-lost and terminate reports
     * send the initial empty value as url.
     */
    private String dataStringUrl = "";

    /**
     * Armed by onCallingUpApplicationByLink for user-growth links; each exposure and skip-lost
     * report checks it first, and nothing here clears it.
     */
    private final AtomicBoolean shouldListenExpose = new AtomicBoolean(false);
    /**
     * Guards onPageExpose so the page exposure event fires at most once per instance.
     */
    private final AtomicBoolean hasExposePage = new AtomicBoolean(false);
    /**
     * Set after the first offer exposure; onTerminate and onUserGrowthSkipLost report skip-lost
     * only while it is still false.
     */
    private final AtomicBoolean hasExposeOffer = new AtomicBoolean(false);

    private final FlowService mFlowService = ServiceManager.get(FlowService.class);

    public AliTraceLogger() {
    }

    /**
     * 上报设备id
     */
    @Override
    public void onDeviceRegister() {
        // Registration runs in a Runnable posted to Handler_, so this callback returns before
        // RequestService.registerDevice is invoked.
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                RequestService.registerDevice();
            }
        });
    }

    @Override
    public void onAppFirstPage(Intent intent, String type) {
        // The stored URL outlives this call and becomes the url of the later exposure, skip-lost
        // and terminate reports.
        dataStringUrl = URLSchemesUtil.getDataString(intent);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("amug_url", dataStringUrl);
        hashMap.put("type", type);
        // Logged with event id 2001, the same code later passed to SelneTorImp.finish in
        // onCallingUpApplication.
        DataTrack.getInstance().customEvent("AppFirstPage", 2001, "", "", "", hashMap);
    }

    /***
     * app正常启动上报
     * @param flowContext
     */
    @Override
    public void onAppNormalStart(FlowContext flowContext) {
        // Starts from the shared flow-trace map so the normal-start event and its server copy
        // carry the same fields.
        HashMap<String, String> sendArgs = buildFlowTrace(flowContext);
        sendArgs.put("flowType", String.valueOf(flowContext.getFlowType()));
        DataTrack.getInstance().customEvent("", "amug_normal_start", sendArgs);
        sendNetRequest(sendArgs, "amug_normal_start");

        // forceUpdate comes last, so any dispatch of local hits happens after both events above
        // are logged.
        DataTrack.getInstance().customEvent("FlowGateLogger");
        forceUpdate();
    }

    /**
     * 立即上报
     */
    private void forceUpdate() {
        // Dispatch happens only when the inherited isTodayFirstOpen flag is true; otherwise this
        // method does nothing.
        if(isTodayFirstOpen) {
            UTAnalytics.getInstance().dispatchLocalHits();
        }
    }

    /***
     * app 首次打开上报数据
     */
    @Override
    public void onAppFirstOpen() {
        // Logged immediately; 1688fstinvokeV2 is logged later from the background task, so the
        // pair brackets the deferred registration.
        DataTrack.getInstance().customEvent("", "1688fstinvoke");


        // The map starts empty and is filled inside the posted task, so the device id lookup
        // happens after this method returns.
        final HashMap<String, String> args = new HashMap<>(1);
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                args.put("deviceId", DeviceIDManager.getInstance().getDeviceID(ValriLor.application));
                DataTrack.getInstance().customEvent("", "amug_cold_launch", args);
                sendNetRequest(args, "amug_cold_launch");
                // First-install registration and the V2 event run through AliThreadPool rather
                // than the Handler_ task, so they may finish after the log line below.
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        RequestService.registerDeviceFirstInstall();
                        DataTrack.getInstance().customEvent("", "1688fstinvokeV2");
                    }
                });
                Log.d("ValriLor", "onAppFirstOpen: " + args);
            }
        });
    }

    /**
     * 粘贴板url上报
     * @param clipUrl
     */
    @Override
    public void onAppFirstOpenClip(String clipUrl) {
        // clipUrl is stored as given; HashMap accepts a null value, so a null URL is still logged
        // and sent.
        HashMap<String, String> args = new HashMap<>(1);
        args.put("url", clipUrl);
        DataTrack.getInstance().customEvent("", "amug_open_clipboard_url", args);
        Log.d("ValriLor", "amug_open_clipboard_url: " + args);
        sendNetRequest(args, "amug_open_clipboard_url");
    }

    /***
     * 粘贴板无url
     */
    @Override
    public void onAppFirstOpenClipEmpty() {
        // An empty map is still logged and sent, so the event name alone distinguishes this case
        // from onAppFirstOpenClip.
        HashMap<String, String> args = new HashMap<>(1);
        DataTrack.getInstance().customEvent("", "amug_open_clipboard_url_empty", args);
        Log.d("ValriLor", "amug_open_clipboard_url_empty: " + args);
        sendNetRequest(args, "amug_open_clipboard_url_empty");
    }

    @Override
    public void onAppFirstOpenNavToUrl(FlowContext flowContext) {
        // The put below overwrites the link URL that buildFlowTrace stored under url with the
        // clipboard URL.
        HashMap<String, String> args = buildFlowTrace(flowContext);
        args.put("url", flowContext.getClipUrl());
        DataTrack.getInstance().customEvent("", "amug_open_clipboard_url_and_navigateto", args);
        Log.d("ValriLor", "amug_open_clipboard_url_and_navigateto: " + args);
        sendNetRequest(args, "amug_open_clipboard_url_and_navigateto");
    }

    /***
     * 唤起app上报
     */
    @Override
    public void onCallingUpApplication() {
        // Capacity 0 is only an initial size; the map grows when deviceId is added in the task.
        final HashMap<String, String> args = new HashMap<>(0);
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                args.put("deviceId", DeviceIDManager.getInstance().getDeviceID(ValriLor.application));
                DataTrack.getInstance().customEvent("", "amug_open", args);
                sendNetRequest(args, "amug_open");
                // Closes the SelneTorImp flow with code 2001 only after the open event is logged
                // and its network send queued.
                SelneTorImp.getInstance().finish(2001, "amug_open");
            }
        });

    }

    /**
     * 通过链接唤起应用上报
     * @param flowContext
     */
    @Override
    public void onCallingUpApplicationByLink(FlowContext flowContext) {
        String url = flowContext.getLinkUrl();
        // Double negative: exposure tracking is armed when the link is a user-growth URL.
        if(!URLSchemesUtil.isNotUserGrowthUrl(url)) {
            shouldListenExpose.set(true);
        }

        HashMap<String, String> args = buildFlowTrace(flowContext);
        args.put("back_type", "link");
        DataTrack.getInstance().customEvent("", "amug_open_url", args);
        // The same map is logged again under the event name 20010, so both series see identical
        // fields.
        DataTrack.getInstance().customEvent("", "20010", args);
        // Share links, detected by a __share_id substring, get a third event with id 5004; an
        // empty or null url skips it.
        if(!TextUtils.isEmpty(url) && url.contains("__share_id")) {
            DataTrack.getInstance().customEvent("", 5004, "amug_open_url", null, null, args);
        }
        Log.d("ValriLor", "amug_open_url 20010: " + args);
        sendNetRequest(args, "amug_open_url");
        // Not gated by ValriLor.isSendByMtop, unlike sendNetRequest.
        sendAppActiveRequest(args);
        // Schedules the delayed arouse event built in traceAMugStandard.
        traceAMugStandard(url);
    }

    /**
     * 链接解析上报
     * @param flowContext
     */
    @Override
    public void onParsingLink(FlowContext flowContext) {
        HashMap<String, String> args = buildFlowTrace(flowContext);
        // addGlobalAmugId only posts a task, and that task is posted before the one from
        // sendNetRequest below.
        addGlobalAmugId(flowContext);
        DataTrack.getInstance().customEvent("", "amug_open_url_all_scheme", args);
        String scehme = flowContext.getScehme();
        // Only these two schemes get the scheme-specific event, event 30000 and a network send;
        // any other scheme gets only the all-scheme event. For wireless1688 the name becomes
        // amug_open_url_wireless1688.
        if("wireless1688".equals(scehme) || "microsupply1688".equals(scehme)) {
            DataTrack.getInstance().customEvent("", "amug_open_url_" + scehme, args);
            DataTrack.getInstance().customEvent("", "30000", args);
            Log.d("ValriLor", "amug_open_url_" + scehme + ": " + args);
            sendNetRequest(args, "amug_open_url_" + scehme);
        }
    }

    /***
     * 导航上报到
     * @param flowContext
     */
    @Override
    public void onNavToUrl(FlowContext flowContext) {
        HashMap<String, String> args = buildFlowTrace(flowContext);
        // Adds TelmeLin's launch-to-navigation interval as a decimal string.
        args.put("interval", Long.toString(TelmeLin.getInstance().getLaunchToNavInterval()));
        DataTrack.getInstance().customEvent("", "amug_open_url_and_navigateto", args);
        Log.d("ValriLor", "amug_open_url_and_navigateto: " + args);
        sendNetRequest(args, "amug_open_url_and_navigateto");
        // Unlike forceUpdate, this dispatches local hits after every navigation event, with no
        // first-open check.
        UTAnalytics.getInstance().dispatchLocalHits();
    }

    /**
     * 导航上报页面曝光
     */
    @Override
    public void onPageExpose() {
        // Integer division truncates elapsed time to whole minutes, so reporting stays open until
        // 16 minutes: 959,999 ms gives 15 and passes, 960,000 ms gives 16 and returns.
        if((System.currentTimeMillis() - TelmeLin.getInstance().getAppLaunchStartTime()) / 1000 / 60 > 15) {
            return;
        }
        // A missing launchType defaults to COLD; any other stored value stops the report.
        if (!"COLD".equals(ApmManager.getAppPreferences().getString("launchType", "COLD"))) {
            return;
        }
        if(shouldListenExpose.get() && !hasExposePage.get()) {
            // Even when armed, the page report is skipped for a non-growth first-page URL;
            // hasExposePage stays false, so a later call can still report if dataStringUrl
            // changes.
            if(URLSchemesUtil.isNotUserGrowthUrl(dataStringUrl)) {
                return;
            }
            HashMap<String, String> args = new HashMap<>();
            // interval is raw milliseconds since launch, not the truncated minute count used by
            // the guard.
            long interval = System.currentTimeMillis() - TelmeLin.getInstance().getAppLaunchStartTime();
            args.put("needShowPrivacy", TelmeLin.getInstance().isNeedShowPrivacy() ? "true" : "false");
            args.put("interval", Long.toString(interval));
            args.put("url", dataStringUrl);
            DataTrack.getInstance().customEvent("", "Universal_Links_PageExpose", args);
            // Set only after logging, which ends page reporting for this instance.
            hasExposePage.set(true);
        }

    }

    /**
     * 端内埋点外发曝光
     * @param originArgs
     */
    @Override
    public void onOfferExpose(Object originArgs) {
        if((System.currentTimeMillis() - TelmeLin.getInstance().getAppLaunchStartTime()) / 1000 / 60 > 15) {
            return;
        }
        if (!"COLD".equals(ApmManager.getAppPreferences().getString("launchType", "COLD"))) {
            return;
        }
        if(shouldListenExpose.get() && !hasExposeOffer.get()) {
            boolean isHit = false;
            // Offer hits are recognized only from a HashMap whose expo_data or gokey value is a
            // String containing object_type@offer; any other argument type leaves isHit false.
            if(originArgs instanceof HashMap) {
                HashMap<String, String> argsMap = (HashMap) originArgs;
                if(argsMap.containsKey("expo_data") && argsMap.get("expo_data") instanceof String) {
                    String str = argsMap.get("expo_data");
                    if(str != null && str.contains("object_type@offer")) {
                        isHit = true;
                    }
                }
                // gokey is checked only when expo_data did not already match.
                if(!isHit && argsMap.containsKey("gokey") && argsMap.get("gokey") instanceof String) {
                    String str = argsMap.get("gokey");
                    if(str != null && str.contains("object_type@offer")) {
                        isHit = true;
                    }
                }
            }
            // A matching offer overrides the URL check: a non-growth dataStringUrl with gokey
            // containing object_type@offer still reports, while the same URL without a match
            // returns and leaves hasExposeOffer false.
            if(URLSchemesUtil.isNotUserGrowthUrl(dataStringUrl) && !isHit) {
                return;
            }
            HashMap<String, String> args = new HashMap<>();
            long interval = System.currentTimeMillis() - TelmeLin.getInstance().getAppLaunchStartTime();
            args.put("needShowPrivacy", TelmeLin.getInstance().isNeedShowPrivacy() ? "true" : "false");
            args.put("interval", Long.toString(interval));
            args.put("url", dataStringUrl);
            DataTrack.getInstance().customEvent("", "Universal_Links_OfferExpose", args);
            hasExposeOffer.set(true);
        }
    }

    /**
     * 终止
     */
    @Override
    public void onTerminate() {
        //用户停留时长
        Map<String, String> args = new HashMap<>();
        // Unlike the exposure reports, termination has no 15-minute or COLD guard.
        args.put("timeInterval", Long.toString(TelmeLin.getInstance().getLaunchToTerminateInterval()));
        args.put("url", dataStringUrl);
        // Armed link launches with no offer exposure are reported as lost with type background;
        // onUserGrowthSkipLost sends the same event with type pop.
        if(!hasExposeOffer.get() && shouldListenExpose.get()) {
            args.put("type", "background");
            DataTrack.getInstance().customEvent("", "UserGrowthSkipLost", args);
        }
        // The same map, including any type added above, is logged under two event names.
        DataTrack.getInstance().customEvent("Page_UserTrace", "applicationDidEnterBackground", args);
        // 上报用户时长
        DataTrack.getInstance().customEvent("", "applicationWillTerminate", args);
    }

    @Override
    public void onAppForeground() {
        // A non-COLD launch that is not a deep link gets a fresh flow id; a COLD launch, or a
        // missing launchType, leaves the flow id alone.
        if (!"COLD".equals(ApmManager.getAppPreferences().getString("launchType", "COLD"))) {
            if(!TelmeLin.getInstance().isDeepLink()) {
                mFlowService.generateFlowID(null);
            }
        }
    }

    /**
     * 无弹出页判定：弹出无外发&外发无弹出
     */
    @Override
    public void onUserGrowthSkipLost() {
        // Uses the same truncated-minute window as the exposure reports but has no COLD check.
        if((System.currentTimeMillis() - TelmeLin.getInstance().getAppLaunchStartTime()) / 1000 / 60 > 15) {
            return;
        }
        // Nothing marks this as reported, so each call inside the window repeats the event while
        // no offer has been exposed.
        if(!hasExposeOffer.get() && shouldListenExpose.get()) {
            long interval = System.currentTimeMillis() - TelmeLin.getInstance().getAppLaunchStartTime();
            Map<String, String> args = new HashMap<>();
            args.put("interval", Long.toString(interval));
            args.put("url", dataStringUrl);
            args.put("type", "pop");
            DataTrack.getInstance().customEvent("", "UserGrowthSkipLost", args);
            Log.d("ValriLor", "UserGrowthSkipLost: " + args);
        }
    }

    @Override
    public void onWeexBack(String s) {
        // The parameter s is not used; an empty map is logged and sent under amug_back.
        HashMap<String, String> args = new HashMap<>(1);
        DataTrack.getInstance().customEvent("", "amug_back", args);
        Log.d("ValriLor", "amug_back: " + args);
        sendNetRequest(args, "amug_back");
    }

    @Override
    public void onWeexHome(String s) {
        // As in onWeexBack, s is ignored and an empty map goes out under amug_home.
        HashMap<String, String> args = new HashMap<>(1);
        DataTrack.getInstance().customEvent("", "amug_home", args);
        Log.d("ValriLor", "amug_home: " + args);
        sendNetRequest(args, "amug_home");
    }

    @Override
    public void onCybPrefetch() {
        // These download-related events carry an empty map and are only logged, never sent through
        // sendNetRequest.
        HashMap<String, String> map = new HashMap<>(2);
        DataTrack.getInstance().customEvent("", "onCybPrefetchStart", map);
    }

    @Override
    public void onCybPreDownloadSuccess() {
        HashMap<String, String> map = new HashMap<>(2);
        DataTrack.getInstance().customEvent("", "onCybPreDownloadSuccess", map);
    }

    @Override
    public void onCybinstall() {
        HashMap<String, String> map = new HashMap<>(2);
        DataTrack.getInstance().customEvent("", "onCybinstall", map);
    }

    @Override
    public void onToMarket(String pkgName) {
        // pkgName is logged as appPkg and not sent to the server.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("appPkg", pkgName);
        DataTrack.getInstance().customEvent("", "onToMarket", map);
    }

    /**
     * 全局增加一个字段用于标记唯一操作
     */
    private void addGlobalAmugId(final FlowContext flowContext) {
        // The values are read and captured now, so changes to flowContext before the task runs do
        // not alter the id.
        final int flowType = flowContext.getFlowType();
        final String flowBiz = flowContext.getBiz();
        final String flowSource = flowContext.getSource();
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                // For example, flowType 1, biz b and source s give 1^b^s^, then the device id, ^,
                // and the construction time in milliseconds.
                if (!hasSetGlobalProperty) {
                    String deviceId = DeviceIDManager.getInstance().getDeviceID(ValriLor.application);
                    uniqueId = flowType+ "^" + flowBiz + "^" + flowSource + "^" + deviceId + "^" + timeMills;
                    hasSetGlobalProperty = true;
                    // Registered on the default tracker as a global property rather than added to
                    // a single event's arguments.
                    UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(UNIQUEID, uniqueId);
                }
            }
        });
    }

    /***
     * 构建用户链路
     * @param flowContext
     * @return
     */
    private HashMap<String, String> buildFlowTrace(FlowContext flowContext) {
        // A null context yields an empty, mutable map, so callers can still add keys to it.
        if(flowContext == null) {
            return new HashMap<>();
        }
        float deviceScore = AliHardware.getDeviceScore();
        // -1 marks a level not stored in the app preferences; only then is AliHardware asked for
        // it.
        int deviceLevel = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
        if(deviceLevel == -1) {
            deviceLevel = AliHardware.getDeviceLevel();
        }

        String url = "";
        try {
            // Only the landing URL is URL-encoded as UTF-8, a charset every Java platform must
            // support; the link URL under url stays raw, and an empty landing URL stays empty.
            if(!TextUtils.isEmpty(flowContext.getUrl())) {
                url = URLEncoder.encode(flowContext.getUrl(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Holds fourteen keys; booleans are written as the strings true or false.
        HashMap<String, String> args = new HashMap<>(4);
        args.put("url", flowContext.getLinkUrl());
        args.put("landingUrl", url);
        args.put("source_app", flowContext.getSourcePackage());
        args.put("scheme", flowContext.getScehme());
        args.put("isToadyFirstIn", String.valueOf(isTodayFirstOpen));
        args.put("amug_fl_src", flowContext.getSource());
        args.put("amug_biz", flowContext.getBiz());
        args.put("flowType", String.valueOf(flowContext.getFlowType()));
        args.put("deviceScore", String.valueOf(deviceScore));
        args.put("deviceLevel", String.valueOf(deviceLevel));
        args.put("package", flowContext.getPackageName());
        args.put("source", flowContext.getDongfengSource());
        args.put("isCold", flowContext.isCold() ? "true" : "false");
        args.put("needShowPrivacy", (flowContext.isNeedShowPrivacy()) ? "true" : "false");
        return args;
    }

    /**
     * 用户链路网络请求
     * @param args
     * @param arg1
     */
    private void sendNetRequest(final HashMap<String, String> args, final String arg1) {
        // The whole send, including its device id lookups, is skipped unless
        // ValriLor.isSendByMtop() is true; DataTrack events already logged by callers are
        // unaffected.
        if(!ValriLor.isSendByMtop()) {
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                // Everything below runs inside the posted task, so args is serialized at that time
                // and includes any change made to it before then.
                final String trackId = GetHuaweiChannelUtil.getTrackId();

                FlowRequest flowRequest = new FlowRequest();
                JSONObject specialSendParams = new JSONObject();
                specialSendParams.put("appkey", AppUtil.getAppKey());
                specialSendParams.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
                specialSendParams.put("channel", AppUtil.getTTID());
                specialSendParams.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
                specialSendParams.put("appVersion", AppUtil.getVersionName());
                // args travels as a JSON string nested inside the params JSON, so the map is
                // encoded twice.
                specialSendParams.put("args", JSONObject.toJSONString(args));
                specialSendParams.put("arg1", arg1);
                specialSendParams.put("huaweiChannelId", trackId);
                if(uniqueId != null) {
                    specialSendParams.put("amug_id", uniqueId);
                }
                flowRequest.params = specialSendParams.toJSONString();
                Log.d("ValriLor", flowRequest.params);
                NetRequest netRequest = new NetRequest(flowRequest, Object.class);
                NetService service = ServiceManager.get(NetService.class);
                // Results are only logged on arrival; nothing is retried or stored.
                service.asynConnect(netRequest, new NetDataListener() {

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        Log.d("ValriLor", "upload success");
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });
            }
        });

    }

    /**
     * app激活
     * @param map
     */
    private void sendAppActiveRequest(final HashMap<String, String> map) {
        Handler_.getInstance(false).post(new Runnable() {
            // Lombok's @SneakyThrows lets checked exceptions from the calls below escape run()
            // without a throws clause.
            @SneakyThrows
            @Override
            public void run() {
                MtopApi mtopApi = new MtopApi();
                mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
                mtopApi.VERSION = "2.0";
                mtopApi.put("fcGroup", "cbu-usr-grwth");
                mtopApi.put("fcName", "feed-app-active-event");
                mtopApi.put("serviceName", "upLoadAppActiveEvents");
                JSONObject specialSendParams = new JSONObject();
                specialSendParams.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
                specialSendParams.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
                // Adds OAID, IMEI and IMSI beyond the identifiers sendNetRequest sends, each read
                // when the task runs.
                specialSendParams.put("oaid", OpenDeviceId.getOAID(AppUtil.getApplication()));
                specialSendParams.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
                specialSendParams.put("imsi", PhoneInfo.getImsi(AppUtil.getApplication()));
                // The caller's map is nested as a JSON string, the same encoding sendNetRequest
                // uses.
                specialSendParams.put("args", JSONObject.toJSONString(map));
                specialSendParams.put("appVersion", AppUtil.getVersionName());
                mtopApi.put("params", specialSendParams.toJSONString());
                NetRequest netRequest = new NetRequest(mtopApi, Object.class);
                NetService service = ServiceManager.get(NetService.class);
                service.asynConnect(netRequest, new NetDataListener() {

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        Log.d("AppActiveRequest", "request success");
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });

            }
        });
    }

    private void traceAMugStandard(final String url) {

        // The arouse event is logged 2000 ms after the link launch, using the url captured at call
        // time.
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("url_arouse", url);
                map.put("arouseIn_flag", "true");
                // The IMEI is read once and reused for its MD5, while getOaid is called twice,
                // once for each field.
                String imei = PhoneInfo.getImei(AppUtil.getApplication());
                map.put("imei", imei);
                map.put("imei_md5", MD5Util.md5(imei));
                map.put("oaid", OAIDManagerUtil.getOaid());
                map.put("oaid_md5", MD5Util.md5(OAIDManagerUtil.getOaid()));
                DataTrack.getInstance().customEvent("Page_Amug", "open_app_arouse", map);
            }
        }, 2000);

    }
}

/*
 * Coordinates one debug session. The constructor creates the cache pool, reporter and monitor and
 * sets both base times to now. init gathers device and app details, picks a websocket URL and
 * connects on an urgent executor thread. startTraceDebug runs once per session, on connect or from
 * initialTraceDebug: it binds the channel to the pool, starts the pool and monitor, queues device
 * info and notifies the TraceDebugPoint. IDE messages flush trace batches, close the channel or
 * resend device info, and onConnectClosed tears the session down.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TraceDebugManager implements TraceDebugWSChannelCallback {

    private static final String TAG = "TraceDebugLog_TraceDebugManager";
    private TraceDataCachePool cachePool;
    private DeviceInfo mDeviceInfo;
    private TraceDataReporter reporter;
    private TraceDebugViewManager viewManager;
    private TraceDebugWSChannel channel;
    private boolean isNetTrace;
    private App app;
    /**
     * Makes startTraceDebug run once until onConnectClosed clears it; volatile so a change made on
     * one thread is seen on others.
     */
    private volatile boolean isInit;
    /**
     * Non-null means an injected address is used, so no panel is created and panel toggles are
     * skipped.
     */
    private String forceUrl;
    private TraceDebugMonitor monitor;
    /**
     * Static, so the last constructed manager's value is the one in effect.
     */
    static String defaultClientType = "";

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDebugManager(App app) {
        cachePool = new TraceDataCachePool();
        reporter = new TraceDataReporter(app.getStartUrl(), cachePool);
        // Both start at the construction time; init may replace the client value and
        // initialTraceDebug the appx value.
        TraceDataReporter.appxBaseTime = TraceDataReporter.clientBaseTime = System.currentTimeMillis();
        monitor = new TraceDebugMonitor(app, reporter);

        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        AppModel appModel = app.getData(AppModel.class);
        // Without the environment service the platform keeps its previous value, initially "".
        if(null != service) {
            if(null != appModel && null != appModel.getAppInfoModel()) {
                defaultClientType = service.convertPlatform(appModel.getAppInfoModel().getOrigin());
            } else{
                defaultClientType = service.defaultPlatform();
            }
        }
    }

    public TraceDataReporter getReporter() {
        return reporter;
    }

    public void startMonitor(){
        if(null != monitor) {
            monitor.start();
        }
    }

    public void stopMonitor(){
        if(null != monitor) {
            monitor.stop();
        }
    }

    public void init(App app, final String ua, boolean isNetTrace) {
        // Once a channel exists, further calls do nothing, whatever page or flag they pass.
        if (channel != null) {
            return;
        }
        this.isNetTrace = isNetTrace;
        this.app = app;
        final String channelId = BundleUtils.getString(app.getStartParams(), "channelId");
        // Without a channelId in the start params no channel is made, so isEnable stays false and
        // no connect callback can come.
        if (TextUtils.isEmpty(channelId)) {
            RVLogger.d(TAG, "registerWorker...channelId is null");
            return;
        }

        TraceDebugPoint point = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        TraceDataReporter.clientBaseTime = point.onCheckBaseTime();
        // A non-positive value from the extension means no client base, so the appx base is used,
        // for example the construction time.
        if( TraceDataReporter.clientBaseTime <= 0) {
            TraceDataReporter.clientBaseTime = TraceDataReporter.appxBaseTime;
        }

        channel = new TraceDebugWSChannel(app.getAppId(), this);
        // Stored app info is preferred; the app's own AppModel is the fallback.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(app.getAppId()));
        if (appModel == null) {
            appModel = app.getData(AppModel.class);
        }
        mDeviceInfo = DeviceInfo.getDeviceInfo();
        if (appModel != null) {
            mDeviceInfo.setAppId(appModel.getAppId());
            mDeviceInfo.setAppVersion(appModel.getAppVersion());
            if (appModel.getAppInfoModel() != null) {
                mDeviceInfo.setAppName(appModel.getAppInfoModel().getName());
                mDeviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            }
        }
        // If no AppModel was found, mDeviceInfo carries no app fields here.
        mDeviceInfo.setStartTime(TraceDataReporter.appxBaseTime);
        mDeviceInfo.setBaseTime(TraceDataReporter.clientBaseTime);
        AppConfigModel configModel = app.getData(AppConfigModel.class);
        if(null != configModel){
            mDeviceInfo.setConfigPageNum(configModel.getPages().size());
        }

        AppContext appContext = app.getAppContext();
        if(null != appContext) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                String pkgName = context.getPackageName();
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                String clientName = "";
                // The label resource wins over nonLocalizedLabel, and the client name is set only
                // when the result is non-empty.
                if(pkgInfo.applicationInfo.labelRes != 0) {
                    clientName = context.getResources().getString(pkgInfo.applicationInfo.labelRes);
                } else if(pkgInfo.applicationInfo.nonLocalizedLabel != null){
                    clientName = pkgInfo.applicationInfo.nonLocalizedLabel.toString();
                }
                if(!TextUtils.isEmpty(clientName)){
                    mDeviceInfo.setClientName(clientName);
                }
                mDeviceInfo.setClientVersion(pkgInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        // With no forced URL, the panel is shown and the default channel URL is built from the
        // channelId and the app id.
        String url = forceUrl;
        if (url == null) {
            viewManager = new TraceDebugViewManager(app, isNetTrace);
            viewManager.showTraceDebugPanel();
            //根据appId区分调试
            url = String.format("wss://openchannel.alipay.com/group/connect/%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s", channelId, app.getAppId());
        }

        final String connUrl = url;
        RVLogger.e(TAG, "connect: " + url);
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", ua);
        // The connection is opened off the calling thread; any failure is only logged and leaves
        // channel set.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.e(TAG, "connect: " + connUrl);
                    channel.connect(connUrl, headers);
                } catch (Exception e) {
                    RVLogger.e(TAG,"trace debug connect error!",e);
                }

            }
        });
    }

    /**
     * Overwrites the appx base time and can start the session before the channel connects; the
     * pool loop then waits until the status is CONNECTED.
     */
    public void initialTraceDebug(long appxBaseTime){
        TraceDataReporter.appxBaseTime = appxBaseTime;
        RVLogger.d(TAG, "appx: " + TraceDataReporter.appxBaseTime + ", client: " + TraceDataReporter.clientBaseTime);
        startTraceDebug();
    }

    public boolean isEnable(){
        return channel != null;
    }

    public void forceSetWebSocketAddr(String webSocketAddr) {
        forceUrl = webSocketAddr;
    }

    @Override
    public void onChannelConnected(String channelId) {
        startTraceDebug();
    }

    private void startTraceDebug() {
        if(isInit){
            return;
        }
        // The channel is bound before the pool starts so that the first loop pass can check its
        // status.
        cachePool.setChannel(channel);
        // viewManager only exists when init ran without a forced URL.
        if (forceUrl == null && viewManager != null) {
            viewManager.toggleTraceDebugPanelStatus();
        }
        cachePool.start();
        if (!isNetTrace) {
            monitor.start();
        }
        // Device info is queued as a plain message, so each pass sends it ahead of any trace
        // batches.
        sendDeviceInfo();

        TraceDebugPoint point = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if(null != point){
            point.onStart(reporter);
        }
        isInit = true;
    }

    /**
     * Order of teardown: panel toggle, monitor stop, pool thread quit, references cleared, point
     * notified, then isInit reset so startTraceDebug can run again.
     */
    @Override
    public void onConnectClosed(String channelId) {
        if(forceUrl == null) {
            viewManager.toggleTraceDebugPanelStatus();
        }
        monitor.stop();
        monitor = null;
        cachePool.stop();
        cachePool = null;
        channel = null;
        forceUrl = null;
        TraceDebugPoint point = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if(null != point){
            point.onStop();
        }
        isInit = false;
    }

    @Override
    public void onConnectError(String channelId, int code, String message) {

    }

    @Override
    public void onMessage(byte[] message) {
        // Bytes are decoded with the platform default charset.
        onMessage(new String(message));
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject object = JSONObject.parseObject(message);
            RVLogger.d(TAG,object.toJSONString());
            parseIDECommand(object);
        } catch (Exception e) {
            // Any failure, including bad JSON or an error while handling the command, goes to
            // onConnectError, whose body is empty, so it is dropped.
            onConnectError("",1,String.format("data parse error, message=%s", message));
        }
    }

    public void parseIDECommand(JSONObject object) {
        // Messages without a type and unknown type values are ignored.
        if (object.containsKey("type")) {
            String type = object.getString("type");
            switch (type) {
                case IdeCommand.REFRESH:
                    // Moves the current trace batch onto the send list, but only while the channel
                    // is connected.
                    cachePool.forceCache();
                    break;
                case IdeCommand.DISCONNECT:
                    channel.close();
                    break;
                case IdeCommand.GETDEVICEINFO:
                    sendDeviceInfo();
                    break;
            }
        }
    }

    private void sendDeviceInfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "getDeviceInfo");
            object.put("data", mDeviceInfo);
            cachePool.cacheMsg(object.toJSONString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The accepted values of the type field in IDE messages.
     */
    private interface IdeCommand {
        String REFRESH = "refresh";
        String DISCONNECT = "disconnect";
        String GETDEVICEINFO = "getDeviceInfo";
    }
}

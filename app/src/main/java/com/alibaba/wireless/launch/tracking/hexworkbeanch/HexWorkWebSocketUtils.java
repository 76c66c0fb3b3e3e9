/*
 * Keeps a WebSocket link from the app to a developer workbench and answers the workbench's
 * commands over it. connectSocket and reConnectSocket run a network probe off the main thread
 * (skipped in debug builds), open the socket with one shared listener, and keep the address in
 * InitDataPre so later reconnects can reuse it. Incoming text goes through handleMessage to
 * hexWorkActionEvent, which dispatches on the command name, reads or changes debug settings, files
 * and configs, and replies through hexWorkResponse tagged with the request's uuid. setConnected,
 * the heartbeat methods and reconnect are public hooks that track the link's state through
 * mConnected and one shared scheduler thread.
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Response;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.analytics.utils.AppInfoUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.util.SystemInformation;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.spacex.cache.SpacexCacheDevelop;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.HttpsUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;
import com.alibaba.wireless.valve.AbstractGroupV2;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.Valve;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.orange.OrangeConfig;

import mock.MtopMockManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class HexWorkWebSocketUtils {

    private static final String TAG = "HexWorkWebSocketUtils";
    /**
     * Rebuilt on every connect or reconnect; the previous client is simply replaced.
     */
    private OkHttpClient mClient;
    /**
     * The current socket; every reply and pushed message goes through it, and it is replaced, not
     * reused, on each new connection.
     */
    private WebSocket mWebSocket;
    /**
     * Created on the first connection and then handed to every later socket, so one listener
     * object serves all connections.
     */
    private HexWorkWebSocketListener listener;
    /**
     * Key under which the last socket address is kept in InitDataPre; an empty value means no
     * automatic reconnect.
     */
    private final String HEX_WORK_SOCKET_URL_KEY = "HEX_WORK_WEBSOCKET_URL";
    /**
     * Cached log directory, filled lazily by getTLogPath; it ends in a slash so a file name can be
     * appended directly.
     */
    private String mPathForTLog = null;
    /**
     * The single process-wide instance, created by getInstance.
     */
    private static HexWorkWebSocketUtils hexWorkWebSocketUtils = null;
    /** The activity created last, held weakly so that a closed page can go. */
    private static WeakReference<Activity> sBoundActivity = new WeakReference<Activity>(null);
    /**
     * Interval of the app-level heartbeat; it is separate from the protocol-level ping that OkHttp
     * sends every 10 seconds.
     */
    private static final long HEARTBEAT_SECONDS = 10;
    private static final long RECONNECT_DELAY_SECONDS = 5;
    /**
     * Volatile because the scheduler thread reads it in the heartbeat and reconnect tasks while
     * other threads write it through setConnected.
     */
    private volatile boolean mConnected = false;
    /** Page and UT events are forwarded to the workbench while the link is up. */
    public volatile boolean isEnabled = false;
    /** App log lines (navigation) are forwarded to the workbench while the link is up. */
    public volatile boolean logEnabled = false;
    /**
     * One thread runs both the heartbeat and the delayed reconnect, so those tasks never run at
     * the same time as each other.
     */
    private final ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the running heartbeat, kept so stopHeartbeat can cancel it; null while no
     * heartbeat is scheduled.
     */
    private ScheduledFuture<?> mHeartbeat;

    private HexWorkWebSocketUtils() {

    }

    /**
     * Creates the instance on first call, checking again under the class lock so two racing
     * callers do not each build one.
     */
    public static HexWorkWebSocketUtils getInstance() {
        if (hexWorkWebSocketUtils == null) {
            synchronized (HexWorkWebSocketUtils.class) {
                if (hexWorkWebSocketUtils == null) {
                    hexWorkWebSocketUtils = new HexWorkWebSocketUtils();
                }
            }
        }
        return hexWorkWebSocketUtils;
    }

    /**
     * Binds the workbench to the activity just created; it stays bound until the next one.
     */
    public static void bindActivity(Activity activity) {
        sBoundActivity = new WeakReference<Activity>(activity);
    }

    /**
     * The activity last bound, or null once it has gone.
     */
    public static Activity getBoundActivity() {
        return sBoundActivity.get();
    }

    /**
     * Extracts the socket address from the "ip" query parameter of a scanned or passed URL. An
     * empty input gives "", and a URL with no "ip" parameter gives null from
     * Uri.getQueryParameter; callers treat both as "do nothing".
     */
    public String parserUrl(String baseUrl) {
        String ip = "";
        if (!TextUtils.isEmpty(baseUrl)) {
            Uri uri = Uri.parse(baseUrl);
            ip = uri.getQueryParameter("ip");
        }
        return ip;
    }

    /**
     * Opens a fresh socket to the address carried in url, on a background thread because
     * checkInnerNet makes a blocking network call. It returns quietly when the probe fails or no
     * address is found, and stores the address only after the socket has been started.
     */
    public void connectSocket(final String url) {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!checkInnerNet()) {
                    return;
                }
                String socketUrl = parserUrl(url);
                if (TextUtils.isEmpty(socketUrl)) {
                    return;
                }
                if (mWebSocket != null) {
                    // 1000 = normal closure; "replaced" keeps the listener from reconnecting
                    mWebSocket.close(1000, "replaced");
                }
                // A new client each time, with a 10-second protocol ping so OkHttp notices a dead
                // link.
                mClient = new OkHttpClient.Builder()
                        .pingInterval(10, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(socketUrl)
                        .build();
                if (listener == null) {
                    listener = new HexWorkWebSocketListener();
                }
                // 开始通信
                mWebSocket = mClient.newWebSocket(request, listener);
                // Remembering the address here is what lets reConnectSocket and reconnect reopen
                // the link later.
                setSocketUrlToSp(socketUrl);
            }
        });
    }

    /**
     * Reopens the link to the stored address without parsing a URL or closing an old socket. It
     * returns at once when nothing is stored, which is how clearing the stored address stops all
     * further reconnects.
     */
    public void reConnectSocket() {
        final String url = getSocketUrlToSp();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!checkInnerNet()) {
                    // Clearing the stored address when the probe fails means later reconnect
                    // attempts end at the empty check above.
                    setSocketUrlToSp("");
                    return;
                }
                mClient = new OkHttpClient.Builder()
                        .pingInterval(10, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                if (listener == null) {
                    listener = new HexWorkWebSocketListener();
                }
                mWebSocket = mClient.newWebSocket(request, listener);
            }
        });
    }

    /**
     * Returns true straight away in debug builds. Otherwise it sends a blocking request to a fixed
     * probe address with redirects followed and a one-second connect timeout, and accepts only
     * status 200 or 302; any other status or a bad URI gives false.
     */
    private boolean checkInnerNet() {
        if (Global.isDebug()) {
            return true;
        } else {
            URI uri = null;
            try {
                uri = new URI("https://intranet-check.example/");
                anetwork.channel.Request request = new RequestImpl(uri);
                request.setFollowRedirects(true);
                request.setConnectTimeout(1000);
                DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                Response response = degradableNetwork.syncSend(request, null);
                if (response.getStatusCode() == 200 || response.getStatusCode() == 302) {
                    return true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Returns null for a null or empty string so the caller can bail out; other text goes straight
     * to fastjson.
     */
    private JSONObject jsonParser(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            return JSONObject.parseObject(jsonStr);
        }
        return null;
    }

    /**
     * Handles one workbench command, given as JSON with "uuid", "command" and an optional "params"
     * object. Messages missing uuid or command are dropped with no reply, and a command name with
     * no matching case also gets none. Most cases reply through hexWorkResponse and echo the uuid,
     * so the workbench can match each reply to its request.
     */
    public void hexWorkActionEvent(final String jsonStr) {
        JSONObject jsonObject = jsonParser(jsonStr);
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.containsKey("uuid")) {
            return;
        }
        if (!jsonObject.containsKey("command")) {
            return;
        }
        String command = jsonObject.getString("command");
        final String uuid = jsonObject.getString("uuid");
        final JSONObject params = jsonObject.getJSONObject("params");
        JSONObject resultJson;
        switch (command) {
            case "appInfo":
                // Reports app, user, device and environment state both as separate fields and,
                // under appInfoString, as one human-readable multi-line summary.
                resultJson = new JSONObject();
                resultJson.put("appVersion", AppUtil.getVersionName());
                resultJson.put("bundleName", AppUtil.getPackageName());
                resultJson.put("appkey", AppUtil.getAppKey());
                resultJson.put("deviceID", getDeviceID());
                resultJson.put("userId", LoginStorage.getInstance().getUserId());
                resultJson.put("nickName", LoginStorage.getInstance().getNick());
                resultJson.put("utdid", SystemInformation.getInstance().getUtdid());
                resultJson.put("cybertWidgetDebug", DinamicSettings.isDinamicToolOpen);
                // True when the environment key is 0, which matches the networkOnline command
                // below, where isOnline true sets env 0.
                resultJson.put("networkOnline", AliConfig.getENV_KEY() == 0 ? true : false);
                resultJson.put("rocGray", AliSettings.TAO_SDK_DEBUG);
                // Reported inverted: "allWhite" is true when the whitelist interceptor is off.
                resultJson.put("allWhite", !WhiteListInterceptor.enableWhiteListInterceptor);
                resultJson.put("demoteSpdy", !NetworkConfigCenter.isSpdyEnabled());
                resultJson.put("buildVersion", AppInfoUtil.getString(AppUtil.getApplication(), "build_id"));
                resultJson.put("debug", Global.isDebug());
                resultJson.put("os", "android");
                // The readable summary repeats the fields above, with a placeholder for a user who
                // is not logged in or a build that has no build id.
                StringBuilder sb = new StringBuilder();
                String nickName = LoginStorage.getInstance().getNick();
                if (nickName != null && !nickName.isEmpty()) {
                    sb.append("用户昵称：" + nickName + "\n")
                            .append("用户Id：" + LoginStorage.getInstance().getUserId() + "\n");
                } else {
                    sb.append("用户昵称：未登录\n")
                            .append("用户Id：未登录\n");
                }
                sb.append("\n")
                        .append("App版本号：" + AppUtil.getVersionName() + "\n")
                        .append("包名：" + AppUtil.getPackageName() + "\n")
                        .append("AppKey：" + AppUtil.getAppKey() + "\n")
                        .append("DeviceID：" + getDeviceID() + "\n")
                        .append("UTDID：" + SystemInformation.getInstance().getUtdid() + "\n");
                String build_id = AppInfoUtil.getString(AppUtil.getApplication(), "build_id");
                if (build_id != null && !build_id.isEmpty()) {
                    sb.append("MTL构建号：" + build_id + "\n");
                } else {
                    sb.append("MTL构建号：非MTL构建包\n");
                }
                sb.append("屏幕大小：" + DisplayUtil.getScreenWidth() + " * " + DisplayUtil.getScreenHeight() + "\n")
                        .append("设备名称：" + Build.DEVICE + "\n")
                        .append("\n")
                        .append("构建环境：" + (Global.isDebug() ? "Debug" : "Release") + "\n")
                        .append("灰度环境：" + (AliSettings.TAO_SDK_DEBUG ? "灰度" : "正式") + "\n")
                        .append("网络环境：" + (AliConfig.getENV_KEY() == 0 ? "正式" : "预发") + "\n")
                        .append("降级开关：" + (NetworkConfigCenter.isSpdyEnabled() ? "未降级" : "已降级") + "\n")
                        .append("是否混淆：" + isObfuscated() + "\n");
                resultJson.put("appInfoString", sb.toString());
                hexWorkResponse(uuid, command, resultJson);
                break;
            // Reads the current variations of a Valve group named by params "component" and
            // "module", and returns each variation name with its value.
            case "ABTest":
                String groupName;
                String moduleName;
                resultJson = new JSONObject();
                if (params != null) {
                    groupName = params.getString("component");
                    moduleName = params.getString("module");
                    // The two names are joined with no separator, so component "home" and module
                    // "banner" give "homebanner".
                    resultJson.put("AB_test_name:",groupName + moduleName);
                    if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(moduleName)) {
                        IGroup group = null;
                        try {
                            // A failure to look the group up is reported to the workbench under
                            // "error" instead of escaping.
                            group = Valve.get(groupName, moduleName);
                        } catch (Exception e) {
                            resultJson.put("error", e.toString());
                        }
                        if (group != null) {
                            VariationSet variationSet = null;
                            // AbstractGroupV2 exposes its variations through a getter. For
                            // AbstractGroup, the private field "mVariationSet" is read by
                            // reflection from the group's direct superclass, and a failure there
                            // is rethrown, so it leaves this method with no reply sent.
                            if (group instanceof AbstractGroupV2){
                                variationSet = ((AbstractGroupV2) group).getVariationSet();
                            }else if(group instanceof AbstractGroup){
                                AbstractGroup alifunVariation = ((AbstractGroup) group);
                                try {
                                    Field variationField = group.getClass().getSuperclass().getDeclaredField("mVariationSet");
                                    variationField.setAccessible(true);
                                    variationSet = (VariationSet)variationField.get(alifunVariation);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            if (variationSet != null) {
                                Iterator<Variation> iterator = variationSet.iterator();
                                while (iterator.hasNext()) {
                                    Variation variation = iterator.next();
                                    resultJson.put(variation.getName(), variation.getValue(variation.getName()));
                                }
                            }
                        }

                    }
                }
                hexWorkResponse(uuid, command, resultJson);
                break;
            // Switches the gray environment; switching on is refused with a toast while a
            // simulator config is active, but a reply is still sent.
            case "rocGray":
                if (params != null) {
                    boolean switchOn = params.getBoolean("isGray");
                    if (switchOn && SimulatorConfig.getInstance().hasSimulateConfig()) {
                        ToastUtil.showToast("模拟器开启期间无法切换Roc环境，请关闭模拟器重试或扫该环境二维码");
                    } else {
                        // The flag is set in three places: the static setting, Global, and
                        // InitDataPre storage.
                        AliSettings.TAO_SDK_DEBUG = switchOn;
                        Global.setGray(switchOn);
                        InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", switchOn);
                    }
                }
                hexWorkResponse(uuid, command);
                break;
            case "allWhite":
                if (params != null) {
                    // Inverted mapping: isOpen true turns the whitelist interceptor off, which
                    // lets every host through.
                    WhiteListInterceptor.enableWhiteListInterceptor = !params.getBoolean("isOpen");
                }
                hexWorkResponse(uuid, command);
                break;
            case "networkOnline":
                if (params != null) {
                    boolean ONLINE = params.getBoolean("isOnline");
                    // isOnline true selects environment 0 and false selects 1.
                    AliConfig.changeEnv(!ONLINE ? 1 : 0);
                }
                hexWorkResponse(uuid, command);
                break;
            case "widgetDebug":
                if (params != null) {
                    DinamicSettings.isDinamicToolOpen = params.getBoolean("open");
                }
                hexWorkResponse(uuid, command);
                break;
            // Copies every key and value of the named Orange config group into the reply.
            case "orangeInfo":
                resultJson = new JSONObject();
                if (params != null) {
                    groupName = params.getString("groupName");
                    if (!TextUtils.isEmpty(groupName)) {
                        Map<String, String> map = OrangeConfig.getInstance().getConfigs(groupName);
                        for (String key : map.keySet()) {
                            resultJson.put(key, map.get(key));
                        }
                    }
                }
                hexWorkResponse(uuid, command, resultJson);
                break;
            // Returns every entry of the in-memory SpaceX cache, keyed as in the cache.
            case "spaceXInfo":
                resultJson = new JSONObject();
                Iterator<Map.Entry<String, JSONObject>> stringJsonObjectIterator = SpacexCacheDevelop.getAllInMemory().entrySet().iterator();
                while (stringJsonObjectIterator.hasNext()) {
                    Map.Entry<String, JSONObject> next = stringJsonObjectIterator.next();
                    resultJson.put(next.getKey(), next.getValue());
                }
                hexWorkResponse(uuid, command, resultJson);
                break;
            case "openUrl":

                if (params != null) {
                    String url = params.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // Navigates to the given URL with no source context.
                        Nav.from(null).to(Uri.parse(url));
                    }
                }
                hexWorkResponse(uuid, command);
                break;

            case "launch_id":
                resultJson = new JSONObject();
                // Replies with the launcher's recorded start time under "launch_id".
                resultJson.put("launch_id", LauncherRuntime.sStartTime);
                hexWorkResponse(uuid, command, resultJson);
                break;
            // With params "export" true, the file or directory at "path" is zipped and sent as
            // Base64 under "content", and an error is put under "error" instead. Otherwise it
            // lists the path's direct children, or, when no path is given, returns the app's
            // external files directory as a single directory entry to start browsing from.
            case "watchFile":
                String path = null;
                Boolean type = null;
                path = params.getString("path");
                type = params.getBoolean("export");
                // A missing "export" flag counts as false, meaning list instead of download.
                boolean download = type == null ? false : type.booleanValue();
                resultJson = new JSONObject();
                if (download) {
                    if (path != null && !path.isEmpty()) {
                        File file = new File(path);
                        try {
                            String base64 = compressAndEncodeToBase64(file);
                            resultJson.put("content", base64);
                        } catch (Exception e) {
                            resultJson.put("error", e.toString());
                        }
                    }
                } else {
                    if (path == null || path.isEmpty()) {
                        path = AppUtil.getApplication().getExternalFilesDir(null).getAbsolutePath();
                        JSONObject defaultObj = new JSONObject();
                        defaultObj.put("path", path);
                        defaultObj.put("isDirectory", true);
                        JSONArray list = new JSONArray();
                        list.add(defaultObj);
                        resultJson.put("fileInfos", list);
                    } else {
                        File file = new File(path);
                        // listFiles gives null for a path that is not a readable directory; the
                        // loop condition turns that into an empty list.
                        File[] files = file.listFiles();
                        JSONArray list = new JSONArray();
                        for (int i = 0; files != null && i < files.length; i++) {
                            JSONObject fileInfo = new JSONObject();
                            fileInfo.put("isDirectory", files[i].isDirectory());
                            fileInfo.put("path", files[i].getAbsolutePath());
                            list.add(fileInfo);
                        }
                        resultJson.put("fileInfos", list);
                    }

                }
                hexWorkResponse(uuid, command, resultJson);
                break;
            // Sets or reads the touch-highlight overlay settings kept in InitDataPre. Only a
            // "fetchAll" request gets a reply; "set_switchOn" stores just the keys present in
            // params and sends nothing back.
            case "TouchVisualize":
                if(params != null){
                    Log.d(TAG,"touchHighlight:" + params.toJSONString());
                    if(params.containsKey("type")){
                        String type2 = params.getString("type");
                        if("set_switchOn".equals(type2)){
                            if(params.containsKey("switchOn")){
                                boolean switchOn = params.getBooleanValue("switchOn");
                                InitDataPre.getInstance().setBoolean("touchHighlightEnable", switchOn);
                            }
                            if(params.containsKey("touchSize")){
                                int circleRadius = params.getIntValue("touchSize");
                                InitDataPre.getInstance().setInt("CircleHighlightView_circleRadius", circleRadius);
                            }
                            if(params.containsKey("touchColor")){
                                String colorStr = params.getString("touchColor");
                                // Accepts the forms Color.parseColor understands, such as
                                // "#FF0000"; a string it cannot parse throws out of this method.
                                int highlightColor = Color.parseColor(colorStr);
                                InitDataPre.getInstance().setInt("CircleHighlightView_highlightColor", highlightColor);
                            }
                            if(params.containsKey("touchOpacity")){
                                int alpha = params.getIntValue("touchOpacity");
                                InitDataPre.getInstance().setInt("CircleHighlightView_alpha", alpha);
                            }

                        }
                    }
                    if(params.containsKey("type")){
                        String type2 = params.getString("type");
                        if("fetchAll".equals(type2)){
                            boolean enableTouch = InitDataPre.getInstance().getBoolean("touchHighlightEnable");
                            int touchSize = InitDataPre.getInstance().getInt("CircleHighlightView_circleRadius",70);
                            int touchColor = InitDataPre.getInstance().getInt("CircleHighlightView_highlightColor",0xFF00FF00);
                            // Alpha is masked off, and toHexString drops leading zeros, so the
                            // default 0xFF00FF00 becomes 0x00FF00 and is sent as "FF00".
                            String touchColorHex = Integer.toHexString(touchColor & 0xFFFFFF).toUpperCase();
                            int touchOp = InitDataPre.getInstance().getInt("CircleHighlightView_alpha",0xFF);
                            resultJson = new JSONObject();
                            resultJson.put("switchOn",enableTouch);
                            resultJson.put("touchSize",touchSize);
                            resultJson.put("touchColor",touchColorHex);
                            resultJson.put("touchOpacity",touchOp);
                            hexWorkResponse(uuid, command, resultJson);
                            // This break leaves the whole switch, so the break below is reached
                            // only when no reply was sent.
                            break;
                        }
                    }
                }
                break;
            // Picks the most recently modified file in the log directory, reads it fully into
            // memory, and sends it Base64-encoded under "content". The work runs on a background
            // thread and the reply is sent from there; a read failure is only logged, and the
            // reply then has an empty result.
            case "uploadTlog":
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject resultJson = new JSONObject();
                        mPathForTLog = getTLogPath();
                        File file = new File(mPathForTLog);
                        if (file.isDirectory()) {
                            String fileName = "";
                            // Starting from 0 means any file with a real modification time becomes
                            // the first pick, and each later file replaces it only when it is
                            // strictly newer.
                            long oldTime = 0L;
                            for (File f : file.listFiles()) {
                                long fileTime = f.lastModified();
                                if (fileTime > oldTime) {
                                    oldTime = fileTime;
                                    fileName = f.getName();
                                }
                            }
                            try {
                                // Works because getTLogPath ends the directory path with a slash.
                                FileInputStream input = new FileInputStream(mPathForTLog + fileName);
                                try {
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    int n = 0;
                                    while (-1 != (n = input.read(buffer))) {
                                        output.write(buffer, 0, n);
                                    }
                                    resultJson.put("content", new BASE64Encoder().encode(output.toByteArray()));
                                    output.close();
                                } finally {
                                    input.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        hexWorkResponse(uuid, command, resultJson);
                    }
                });
                break;
            case "close_connect":
                // The reply is sent before the socket is closed, so the workbench still receives
                // it.
                hexWorkResponse(uuid, command);
                // Clearing the stored address stops reconnect and reConnectSocket from reopening
                // the link after this deliberate close.
                setSocketUrlToSp("");
                // 1000 = normal closure
                mWebSocket.close(1000, "");
                break;
            // Adds one host to the navigation whitelist. It starts from the "urlWList" array in
            // the global nav config, uses an empty list if that cannot be parsed, appends the
            // host, and hands the whole list to the "white_list" interceptor as a JSON array.
            case "addWhiteHost":
                if (params != null) {
                    String whiteHost = params.getString("whiteHost");
                    if (!TextUtils.isEmpty(whiteHost)) {
                        Interceptor interceptor = Navn.from().getInterceptor("white_list");
                        if (interceptor != null) {
                            JSONObject navJson = null;
                            try {
                                navJson = JSON.parseObject(GlobalConfig.getNavConfig());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            List<String> hostList = null;
                            try {
                                hostList = JSON.parseArray(navJson.getString("urlWList"), String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (hostList == null) {
                                hostList = new ArrayList<>();
                            }
                            hostList.add(whiteHost);
                            interceptor.setConfig(JSONArray.toJSONString(hostList));
                        }

                    }
                }
                hexWorkResponse(uuid, command);
                break;
            // Same set/fetch pattern as TouchVisualize, for the single "mtopToSafeEnvEnable"
            // switch, which defaults to false when never set; only "fetchAll" gets a reply.
            case "MtopEnvMonitor":
                if (params != null) {
                    if (params.containsKey("type")) {
                        String type2 = params.getString("type");
                        if ("set_switchOn".equals(type2)) {
                            if (params.containsKey("switchOn")) {
                                boolean switchOn = params.getBooleanValue("switchOn");
                                InitDataPre.getInstance().setBoolean("mtopToSafeEnvEnable", switchOn);
                            }
                        }
                    }
                    if (params.containsKey("type")) {
                        String type2 = params.getString("type");
                        if ("fetchAll".equals(type2)) {
                            resultJson = new JSONObject();
                            boolean enableTouch = InitDataPre.getInstance().getBoolean("mtopToSafeEnvEnable",false);
                            resultJson.put("switchOn", enableTouch);
                            hexWorkResponse(uuid, command, resultJson);
                            break;
                        }
                    }
                }
                break;
            // demoteSpdy true turns SPDY off in three places: InitDataPre, HttpsUtils (which is
            // passed false), and the network config center. false turns all three back on.
            case "demoteSpdy":
                if (params != null) {
                    boolean switchOn = params.getBoolean("demoteSpdy");
                    InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", !switchOn);
                    HttpsUtils.enableHttpsValidation(!switchOn);
                    NetworkConfigCenter.setSpdyEnabled(!switchOn);
                }
                hexWorkResponse(uuid, command);
                break;
        }
    }

    /**
     * Builds the path once, from the app's external files directory plus "tdata_v9/", and then
     * returns the cached value.
     */
    private String getTLogPath() {
        if (mPathForTLog == null) {
            mPathForTLog = AppUtil.getApplication().getExternalFilesDir(null) + "/" + "tdata_v9/";
        }
        return mPathForTLog;
    }

    /**
     * For commands that have no result: the reply carries only uuid and command.
     */
    private void hexWorkResponse(String uuid, String command) {
        hexWorkResponse(uuid, command, null);
    }

    /**
     * Wraps a reply as {uuid, command, result}, leaving out result when it is null, and logs the
     * JSON only in debug builds. Replies go on the same socket as pushed messages, which carry
     * "type" and "data" instead of "uuid".
     */
    private void hexWorkResponse(String uuid, String command, JSONObject result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uuid", uuid);
        jsonObject.put("command", command);
        if (result != null) {
            jsonObject.put("result", result);
        }
        if (Global.isDebug()) {
            Log.d(TAG, "response json:" + jsonObject.toJSONString());
        }
        mWebSocket.send(jsonObject.toJSONString());
    }

    /**
     * Sends one message of the given type to the workbench; nothing is sent while no socket is open.
     */
    public void sendMessage(JSONObject data, String type) {
        if (mWebSocket == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("data", data);
        mWebSocket.send(jsonObject.toJSONString());
    }

    /**
     * One switch for the link state and both forwarding flags, so event and log forwarding stop as
     * soon as the link is marked down.
     */
    public void setConnected(boolean connected) {
        mConnected = connected;
        isEnabled = connected;
        logEnabled = connected;
    }

    /**
     * Once the link is open, the mock filters go in so that the mock rules the workbench hands
     * over answer mtop calls.
     */
    public void onConnected() {
        MtopMockManager.getInstance().registerFilters();
    }

    /**
     * Sends a heartbeat to the workbench every few seconds while the link is up.
     */
    public synchronized void startHeartbeat() {
        // Cancelling first keeps at most one heartbeat scheduled, even when this is called on
        // every open.
        stopHeartbeat();
        mHeartbeat = mScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The check runs on each tick, so a dropped link silences the heartbeat even
                // before stopHeartbeat is called; the first beat comes one interval after
                // scheduling.
                if (mConnected && mWebSocket != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "heartbeat");
                    jsonObject.put("timestamp", System.currentTimeMillis());
                    mWebSocket.send(jsonObject.toJSONString());
                }
            }
        }, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * cancel(false) lets a beat that is already sending finish, and nulling the handle makes a
     * second call do nothing.
     */
    public synchronized void stopHeartbeat() {
        if (mHeartbeat != null) {
            mHeartbeat.cancel(false);
            mHeartbeat = null;
        }
    }

    /**
     * Opens the link again after a short wait, to the address last stored; nothing happens once
     * the stored address has been cleared.
     */
    public void reconnect() {
        mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // mConnected is checked when the delay ends, so a link that came back during the
                // wait is left alone.
                if (!mConnected) {
                    reConnectSocket();
                }
            }
        }, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * A command message from the workbench.
     */
    public void handleMessage(String message) {
        hexWorkActionEvent(message);
    }

    /**
     * Public access to the device id that the appInfo command reports.
     */
    public String getDeviceId() {
        return getDeviceID();
    }

    /**
     * Same as sendMessage; it exists so callers can push events under this name.
     */
    public void sendEvent(JSONObject data, String type) {
        sendMessage(data, type);
    }

    /** Told the login token the workbench's server gave, or null when there is none. */
    public interface LoginTokenCallback {
        void onResult(String token);
    }

    /**
     * Zips a file or a whole directory in memory and returns the archive as Base64. A single file
     * becomes one entry named by its file name; a directory is walked by compress. The zip stream
     * is closed before its bytes are taken so the archive is complete. If that close fails,
     * zipContent stays null and null is returned.
     */
    public String compressAndEncodeToBase64(File sourceObj) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ZipOutputStream zipOut = new ZipOutputStream(output);
        byte[] zipContent = null;
        try {
            if (sourceObj.isDirectory()) {
                compress(sourceObj, zipOut, "");
            } else {
                byte[] buffer = new byte[1024];
                FileInputStream input = new FileInputStream(sourceObj);
                try {
                    zipOut.putNextEntry(new ZipEntry(sourceObj.getName()));
                    int n = 0;
                    while (-1 != (n = input.read(buffer))) {
                        zipOut.write(buffer, 0, n);
                    }
                } finally {
                    input.close();
                    // Runs even when reading fails, so the entry is closed before the outer
                    // finally closes the archive.
                    zipOut.closeEntry();
                }
            }
        } finally {
            try {
                zipOut.close();
                zipContent = output.toByteArray();
                output.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return zipContent == null ? null : new BASE64Encoder().encode(zipContent);

    }

    /**
     * Walks the tree depth-first and writes one entry per regular file, named by rootPath. Because
     * the walk starts with "" and each level adds "/" plus a name, a file sub/a.txt inside the
     * chosen directory is stored as "/sub/a.txt". Empty directories add no entry.
     */
    private void compress(File sourceFile, ZipOutputStream zipOut, String rootPath) throws IOException {
        //如果是目录，则压缩正个目录
        if (sourceFile.isDirectory()) {
            for (File file : sourceFile.listFiles()) {
                compress(file, zipOut, rootPath + "/" + file.getName());
            }
        } else {
            byte[] buffer = new byte[1024];
            FileInputStream input = new FileInputStream(sourceFile);
            try {
                zipOut.putNextEntry(new ZipEntry(rootPath));

                int n = 0;

                while (-1 != (n = input.read(buffer))) {
                    zipOut.write(buffer, 0, n);
                }
            } finally {
                try {
                    zipOut.closeEntry();
                    input.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }


    /**
     * Asks the registered NetService for its device id; null when no NetService is registered.
     */
    private String getDeviceID() {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        if (netService != null) {
            return netService.getNetDeviceId();
        }
        return null;
    }

    /**
     * Passing "" is how the code turns off automatic reconnects.
     */
    public void setSocketUrlToSp(String url) {
        InitDataPre.getInstance().setString(HEX_WORK_SOCKET_URL_KEY, url);
    }

    public String getSocketUrlToSp() {
        return InitDataPre.getInstance().getString(HEX_WORK_SOCKET_URL_KEY);
    }

    /**
     * Looks up a fixed class by its full name. Finding it under the expected simple name gives
     * false; any failure to load it gives true. The result is what the appInfo summary shows.
     */
    public boolean isObfuscated() {
        try {
            Class clazz = Class.forName("com.taobao.update.utils.UpdateUtils");
            if (clazz != null && clazz.getSimpleName().equals("UpdateUtils")) {
                return false;
            }
        } catch (Exception e) {
            // NO OP
        }
        return true;
    }

}

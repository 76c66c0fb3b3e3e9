/*
 * Routes the decoded text of a scan to the matching action: navigation, developer tooling, patch
 * or deploy updates, a login request, or a broadcast of the raw barcode. handleScanResult runs a
 * fixed chain of checks. Some checks only cause side effects, such as device registration or gray
 * flags. Others consume the result and usually close the scanning activity through the
 * ActivityBridge. Each method first asks the static surgeon hook whether a patch supports its id,
 * and if so hands its arguments to the patch and skips its own body. Several steps make blocking
 * network calls, and link tracking is the only one handed to TaskExecutor2.
 */
package com.alibaba.wireless.scan.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.BuildConfig;
import com.alibaba.wireless.compute.config.ConfigDataService;
import com.alibaba.wireless.launch.developer.service.DebugFloatIconService;
import com.alibaba.wireless.launch.tracking.hexworkbeanch.HexWorkWebSocketUtils;
import com.alibaba.wireless.launch.ma.testpermissionutils.TestPermissionUtilsActivity;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.scan.common.MaType;
import com.alibaba.wireless.scan.common.ScanUrlUtil;
import com.alibaba.wireless.scan.model.MaResult;
import com.alibaba.wireless.scan.view.ActivityBridge;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.GrayConfig;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PrefixMatchUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.SafeHandler;

import params.JsonParams;
import device.DeviceIdProvider;
import app.dlog.DLog;
import logging.AppLog;
import logging.GlobalFlags;
import logging.TaskExecutor2;
import app.nav2.NavRouter;
import network.UriRequest;
import storage.KeyValueStorage;
import update.UpdateCenter;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import validate.Validator;

public final class ScanResultNavigator {
    // Hotfix hook, read by the surgeon instrumentation
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used to build intents, to get the LocalBroadcastManager and to check the overlay permission.
     */
    public final Context context;
    /**
     * All activity-level effects go through this bridge rather than the context: finishing,
     * starting activities and services, and sending system broadcasts.
     */
    public final ActivityBridge activityBridge;
    /**
     * Limits the fallback barcode broadcast to this package and forms the package: URI for the
     * overlay-permission settings screen.
     */
    public final String packageName;

    public ScanResultNavigator(Context context, ActivityBridge activityBridge, String packageName) {
        this.context = context;
        this.activityBridge = activityBridge;
        this.packageName = packageName;
    }

    /**
     * Static so it can run as a background task that only captures the navigator and the text. An
     * empty or null result sends no event.
     */
    public static void trackQrCodeLink(ScanResultNavigator scanResultNavigator, String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{scanResultNavigator, result});
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            String url;
            // Short links are resolved so that the real target gets tracked
            if (!TextUtils.isEmpty(result) && (result.contains("qr.shop.example") || result.contains("ma.m.shop.example"))) {
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(result).openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Redirects are not followed, so a 302 answer exposes its Location header
                    // instead of loading the target page.
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.connect();
                    // On a 302, the Location header becomes the tracked url and the scanned text
                    // is kept as qrcode_text.
                    if (urlConnection.getResponseCode() == 302) {
                        url = urlConnection.getHeaderField("Location");
                        HashMap<String, String> scanMap = new HashMap<String, String>(2);
                        scanMap.put("url", url);
                        scanMap.put("qrcode_text", result);
                        DataTrack.getInstance().customEvent(null, "amug_scan_qrcode", scanMap);
                        return;
                    } else if (urlConnection.getResponseCode() == 200) {
                        try (BufferedReader br = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()))) {
                            url = br.readLine();
                        }
                        HashMap<String, String> scanMap = new HashMap<String, String>(2);
                        scanMap.put("url", url);
                        scanMap.put("qrcode_text", result);
                        DataTrack.getInstance().customEvent(null, "amug_scan_qrcode", scanMap);
                        return;
                    }
                } catch (IOException e) {
                    // An IOException, like any status other than 302 or 200 (for example 404),
                    // falls through to the plain tracking below.
                    AppLog.errorThrowable("ScanResultNavigator", "trackQrCodeLink error", e);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            // Reached for ordinary links and for short links that could not be resolved. Only the
            // url key is sent, and it holds the raw scanned text.
            url = result;
            HashMap<String, String> scanMap = JsonParams.newMap(1, "url", url);
            DataTrack.getInstance().customEvent(null, "amug_scan_qrcode", scanMap);
        }
    }

    /**
     * Stops at the first check that consumes the text. A type that matches none of the three
     * branches at the end gets no handling, and the activity stays open.
     */
    public final void handleScanResult(MaResult maResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, maResult})).booleanValue();
            return;
        }
        // A null text returns at once, without tracking and without finishing the activity.
        if (maResult.getText() == null) {
            return;
        }
        String text = maResult.getText();
        MaType type = maResult.getType();
        String str = text;
        // Runs for every result and never stops the chain. It acts only when the text carries a
        // profile mock token.
        handleDevtool(str);
        if (interceptResult(str)) {
            return;
        }
        // A JSON object with a dynamicdeploy key is consumed here, so it never reaches the type
        // branches.
        if (handleServerDiffMock(str)) {
            activityBridge.finishActivity();
            return;
        }
        // Side effect only: it may switch the gray and debug flags, and the chain then goes on.
        handleGraySetting(str);
        if (handleHomePage(str)) {
            return;
        }
        if (handleWeexResultJS(str)) {
            return;
        }
        // QR branches are tested top to bottom, so order settles overlaps. For example, a link
        // starting with http and ending in #wing is navigated without the QRCodeAction extra. The
        // dex-patch URL must also come before the broader apatch prefix, which only closes the
        // activity.
        if (type.equals(MaType.QR)) {
            if (str.contains("ma.m.shop.example") || str.contains("qr.shop.example")) {
                ScanUrlUtil.openScanUrl(context, str);
                activityBridge.finishActivity();
            } else if (str.contains("/rl/")) {
                // Passes the text to the login-scan request with a BusinessTracker over this
                // navigator. This branch leaves the activity open.
                TaobaoLoginScanRequestApi.requestDiscern(str, 0, new BusinessTracker(this));
            } else if (str.contains("http://mtl3.corp.example/rpc/apatch/get_dexpatch_data_via_id.json")) {
                // The update task is posted to a main-looper handler, and the activity is finished
                // without waiting for it.
                new SafeHandler(Looper.getMainLooper()).post(new com.alibaba.wireless.launch.ma.DexPatchUpdateThread(str));
                activityBridge.finishActivity();
            } else if (str.contains("http://mtl3.corp.example/rpc/apatch/")) {
                activityBridge.finishActivity();
            } else if (str.contains("dynamicdeploy")) {
                new SafeHandler(Looper.getMainLooper()).post(new com.alibaba.wireless.launch.ma.DynamicDeployUpdateTask(str));
                activityBridge.finishActivity();
            } else if (str.endsWith("#wing")) {
                NavRouter.create(null).navigate(Uri.parse(str));
                activityBridge.finishActivity();
            } else if (str.contains("wdc.corp.example/open/simulator")
                    && "wdc.corp.example".equalsIgnoreCase(Uri.parse(str).getHost())) {
                // Each simulator branch needs both the substring and an exact host match that
                // ignores case. A URL that only mentions the path on another host falls through to
                // the later branches.
                verifySimulatorUrl(str);
            } else if (str.contains("owl.corp.example/timeMachine/simulator")
                    && "owl.corp.example".equalsIgnoreCase(Uri.parse(str).getHost())) {
                verifySimulatorUrl(str);
            } else if (str.contains("mymock.corp.example/api/mockApiConfig")
                    && "mymock.corp.example".equalsIgnoreCase(Uri.parse(str).getHost())) {
                verifySimulatorUrl(str);
            } else if (str.startsWith("https://wireless.workbench.shop.example")) {
                HexWorkWebSocketUtils.getInstance().connectSocket(str);
                activityBridge.finishActivity();
            } else if (str.equals("#test://permissionUtils")) {
                // Starts the test activity but does not finish the scanner.
                activityBridge.startSystemActivity(new Intent(context, TestPermissionUtilsActivity.class));
            } else if (PrefixMatchUtils.startsWithIgnoreCase(str, "http")) {
                // The prefix match ignores case, so HTTPS links also arrive here. The intent is
                // marked with QRCodeAction=true, and handleLaunchCaptureRequest may store an
                // expire time before the activity closes.
                Intent intent = new Intent();
                intent.putExtra("QRCodeAction", true);
                NavRouter.create(null).navigateWithIntent(Uri.parse(str), intent);
                handleLaunchCaptureRequest(str);
                activityBridge.finishActivity();
            } else if (PrefixMatchUtils.startsWithIgnoreCase(str, "rap://")) {
                NavRouter.create(null).navigate(Uri.parse(str));
                activityBridge.finishActivity();
            } else if (str.contains("allchannelreach://")) {
                ConfigDataService.getInstance().getTestByMtopData(str.replace("allchannelreach://", ""));
                activityBridge.finishActivity();
            } else if (str.contains("dlog://log.corp.example")) {
                // Any failure while parsing the URI or applying the config is printed and ignored,
                // and the activity closes either way.
                try {
                    Uri uri = Uri.parse(str);
                    // The config is null when the URI has no config parameter.
                    String config = uri.getQueryParameter("config");
                    DLog.setDLogConfig(config);
                    HashMap<String, String> args = new HashMap<>(1);
                    args.put("url", str);
                    args.put("config", config);
                    DLog.logEnableAll(args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activityBridge.finishActivity();
            } else {
                // Fallback: the raw text goes out as a system broadcast, and setPackage limits it
                // to packageName.
                Intent intent = new Intent("action_barcode_decode");
                intent.setPackage(packageName);
                intent.putExtra("barcode_result", str);
                activityBridge.sendSystemBroadcast(intent);
                activityBridge.finishActivity();
            }
            // Tracking runs on TaskExecutor2 because short links are resolved over HTTP. It
            // follows every QR branch, including the ones that leave the activity open.
            TaskExecutor2.execute(() -> trackQrCodeLink(this, str));
        } else if (type.equals(MaType.EXPRESS)) {
            Intent intent = new Intent("action_barcode_decode");
            intent.setPackage(packageName);
            intent.putExtra("barcode_result", str);
            // Express codes use the in-process LocalBroadcastManager instead of a system
            // broadcast, with the same action and extra.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            activityBridge.finishActivity();
        } else if (type.equals(MaType.PRODUCT)) {
            // The search base URL and the scanned text are passed to h.a, and the returned string
            // is navigated to.
            String url = android.taobao.zenlarex.extra.uc.h.a(
                    "https://search.shop.example/searchbarcode/index.html?__existtitle__=1&barcode=", str);
            NavRouter.create(null).navigate(Uri.parse(url));
            activityBridge.finishActivity();
        }
    }

    // Registers the device for a profile mock token carried in the scanned link
    private void handleDevtool(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        // Parse errors, network failures and a response that is not a JSON object all end in the
        // catch. They are only logged, and the scan chain goes on.
        try {
            Uri uri = Uri.parse(result);
            if (uri.getQueryParameterNames().contains("__profileMockToken__")) {
                String token = uri.getQueryParameter("__profileMockToken__");
                String deviceId = DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication());
                // Example: token abc gives the register URL with ?token=abc&deviceId= followed by
                // the device id.
                StringBuilder uriBuilder = new StringBuilder("http://wdc.corp.example/roc/recsim/register.jsonp?");
                uriBuilder.append("token").append("=").append(token);
                uriBuilder.append("&");
                uriBuilder.append("deviceId").append("=").append(deviceId);
                URI url = new URI(uriBuilder.toString());
                Request request = new UriRequest(url);
                request.setFollowRedirects(true);
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "环境校验中", false);
                DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                // syncSend returns the Response directly, so the scan chain waits for the server
                // before going on.
                Response response = degradableNetwork.syncSend(request, null);
                if (response.getStatusCode() == 200) {
                    String responseResult = new String(response.getBytedata());
                    JSONObject jsonObject = (JSONObject) JSON.parse(responseResult);
                    // getString gives the text of the field, so either a JSON boolean true or the
                    // string "true" counts as success.
                    if ("true".equals(jsonObject.getString("success"))) {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "校验成功:内网环境", false);
                    } else {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "校验失败:非法用户或二维码过期", false);
                    }
                } else {
                    // The failure toast shows the HTTP status code and the response description.
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, new StringBuilder().append("校验失败:").append("错误码:").append(response.getStatusCode())
                            .append("错误内容:").append(response.getDesc()).toString(), false);
                }
            }
        } catch (Exception e) {
            AppLog.errorThrowable("CameraCaptureActivity", "handleDevtool error", e);
        }
    }

    // Only a patch can take over the result here
    private boolean interceptResult(String result) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3")
                ? ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, result})).booleanValue() : false;
    }

    /**
     * Returns true for any JSON object with a dynamicdeploy key, even when its url fails
     * validation. The caller then finishes the activity in both cases.
     */
    private boolean handleServerDiffMock(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, result});
        }
        boolean flag = false;
        if (!TextUtils.isEmpty(result)) {
            JSONObject simConfig = null;
            try {
                // Plain text and URLs throw here. The exception is swallowed and the method
                // returns false.
                simConfig = JSON.parseObject(result);
            } catch (Exception e) {
                // not a JSON payload
            }
            if (simConfig != null && simConfig.containsKey("dynamicdeploy")) {
                String data = simConfig.getJSONObject("dynamicdeploy").getString("url");
                // Only a url that passes Validator is queued in UpdateCenter. An invalid one is
                // skipped without a log entry.
                if (Validator.isValid(data)) {
                    AppLog.warnText("launcher", "-->dynamicdeploy UpdateDataSource.getInstance().addUpdateInfo(" + data + ");");
                    UpdateCenter.getInstance().addUpdateInfo(data);
                }
                flag = true;
            }
        }
        return flag;
    }

    private void handleGraySetting(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, result});
            return;
        }
        try {
            // Only http and https results are examined, and the scheme match ignores case.
            if (result != null && (result.toLowerCase().startsWith("http://") || result.toLowerCase().startsWith("https://"))) {
                Uri scanUri = Uri.parse(result);
                String graydebug = scanUri.getQueryParameter("__setGray__");
                // An absent or empty __setGray__ leaves the flags as they were.
                if (!TextUtils.isEmpty(graydebug)) {
                    // Boolean.parseBoolean accepts only "true" in any case. So ?__setGray__=TRUE
                    // turns gray and debug mode on, while ?__setGray__=1 counts as false and turns
                    // both off.
                    boolean grayValue = Boolean.parseBoolean(graydebug);
                    if (grayValue) {
                        GrayConfig.grayEnabled = true;
                        GlobalFlags.setDebugMode(true);
                        // grayIndividuation and grayTime become null when their parameters are
                        // missing.
                        GrayConfig.grayIndividuation = scanUri.getQueryParameter("grayIndividuation");
                        GrayConfig.grayTime = scanUri.getQueryParameter("grayTime");
                    } else {
                        GlobalFlags.setDebugMode(false);
                        GrayConfig.grayEnabled = false;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorForClass(ScanResultNavigator.class, e.getMessage(), e);
        }
    }

    /**
     * Consumes the result only when __positionId__ equals 2016home exactly, with case counting. It
     * then posts a home refresh event that carries the raw text and closes the activity. Any parse
     * error returns false, so the chain continues.
     */
    private boolean handleHomePage(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, result});
        }
        try {
            Uri uri = Uri.parse(result);
            if (uri.getQueryParameterNames().contains("__positionId__")
                    && "2016home".equals(uri.getQueryParameter("__positionId__"))) {
                EventBus.getDefault().post(new HomeRefreshRocEvent(true, true, result));
                activityBridge.finishActivity();
                return true;
            }
            return false;
        } catch (Exception e2) {
            AppLog.errorThrowable("CameraCaptureActivity", "handleHomePage error", e2);
            return false;
        }
    }

    private boolean handleWeexResultJS(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, result});
        }
        if (result.endsWith(".js") && !result.startsWith("rap://") && !result.contains("_wx_tpl")) {
            String weexURLtest = "https://cui.m.shop.example/weex?_wx_tpl=";
            NavRouter.create(null).navigate(Uri.parse(weexURLtest.concat(result)));
            activityBridge.finishActivity();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the scanned URL with the device identifiers to its own server. On success it stores
     * the returned data and starts the debug float icon.
     */
    public final void verifySimulatorUrl(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, result});
            return;
        }
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Parameters are added with &, so the text is expected to carry a query already. Two
            // deviceId parameters are appended: the unique id first, then the device id.
            result += "&deviceId=" + DeviceIdProvider.getInstance().getUniqueId(AppUtil.getApplication());
            String deviceId = DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication());
            URI url = new URI(new StringBuilder(result).append("&deviceId=").append(deviceId).toString());
            Request request = new UriRequest(url);
            request.setFollowRedirects(true);
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "环境校验中", false);
            DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
            Response response = degradableNetwork.syncSend(request, null);
            if (response.getStatusCode() == 200) {
                String responseResult = new String(response.getBytedata());
                JSONObject jsonObject = (JSONObject) JSON.parse(responseResult);
                // A null parse result returns silently and leaves the activity open.
                if (jsonObject == null) {
                    return;
                }
                if ("true".equals(jsonObject.getString("success"))) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "校验成功:内网环境", false);
                    // The data string is kept in SimulatorConfig, and startDebugFloatIcon reads it
                    // back into the service intent.
                    SimulatorConfig.getInstance().setSimulatorContent(jsonObject.getString("data"));
                    startDebugFloatIcon();
                } else {
                    // A success flag that is not true also leaves the activity open. Only a
                    // non-200 status closes it.
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "校验失败:非法用户或二维码过期", false);
                }
            } else {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, new StringBuilder().append("校验失败:").append("错误码:").append(response.getStatusCode())
                        .append("错误内容:").append(response.getDesc()).toString(), false);
                activityBridge.finishActivity();
            }
        } catch (Exception e) {
            AppLog.errorThrowable("CameraCaptureActivity", "handleDevtool error", e);
        }
    }

    public final void startDebugFloatIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Without the overlay permission, the overlay settings page for this package is opened
        // with request code 273. The scanning activity stays open in that case.
        if (!Settings.canDrawOverlays(context)) {
            activityBridge.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + packageName)), 273);
        } else {
            // A second hook id lets a patch replace only the service start. The activity is still
            // finished afterwards.
            ISurgeon surgeon1 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon1, "10")) {
                surgeon1.surgeon$dispatch("10", new Object[]{this});
            } else {
                Intent intent = new Intent(context, DebugFloatIconService.class);
                intent.putExtra("simulatorContent", SimulatorConfig.getInstance().getSimulatorContent());
                activityBridge.startSystemService(intent);
            }
            activityBridge.finishActivity();
        }
    }

    // Stores the expire time of a disguiser link when packet grabbing or debug mode is on
    private void handleLaunchCaptureRequest(String qrcodeurl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, qrcodeurl});
            return;
        }
        boolean grabPacket = false;
        try {
            // GRAB_PACKET is read by reflection, so a BuildConfig without that field only logs an
            // error and leaves grabPacket false.
            Field field = BuildConfig.class.getField("GRAB_PACKET");
            field.setAccessible(true);
            grabPacket = field.getBoolean(null);
        } catch (NoSuchFieldException e) {
            AppLog.errorText("handleLaunchCaptureRequest", "get GRAB_PACKET from BuildConfig error, and err msg is " + e.getMessage());
        } catch (IllegalAccessException e) {
            AppLog.errorText("handleLaunchCaptureRequest", "get GRAB_PACKET from BuildConfig error, and err msg is " + e.getMessage());
        }
        // Every condition must hold. For example, a debuggable build that scans a market-host link
        // containing disguiser and expireTime stores it, while the same link in a release build
        // without GRAB_PACKET is ignored.
        if ((grabPacket || GlobalFlags.isDebuggable()) && qrcodeurl.contains("market.m.mall.example") && (qrcodeurl.contains("Disguiser")
                || qrcodeurl.contains("disguiser")) && qrcodeurl.contains("expireTime")) {
            Uri uri = Uri.parse(qrcodeurl);
            String expireTime = uri.getQueryParameter("expireTime");
            // Stored under the key expireTime in app-wide storage. The value is null when
            // expireTime appears only outside the query parameters.
            KeyValueStorage.stroageKeyValue(context.getApplicationContext(), "expireTime", expireTime);
        }
    }
}

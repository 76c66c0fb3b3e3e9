/*
 * Static helpers for the H5 web container. They cover a per-resource cache of raw text files,
 * null-tolerant readers that pull typed fields out of fastjson objects with a fallback, and error
 * replies sent back to page script. They also post ad feedback as an RPC and then record an SPM
 * exposure or click, open a URL in another app or the browser, and read device data such as
 * version name, cell id and IP address. The only shared state is sResMap, which getRaw guards with
 * the class lock. Context lookups run from an Activity intent extra to a bizId, then an
 * MspContext, a window client and a presenter, and each step falls back to null or a default
 * instead of throwing.
 */
package com.alipay.android.msp.ui.webview.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.drivers.stores.store.events.FeedbackStore;
import com.alipay.android.msp.framework.statistics.SpmWrapper;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.presenters.MspContainerPresenter;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class H5Utils {
    /**
     * Cache from raw resource id to file text, filled by getRaw. It may hold null for a resource
     * that failed to read. It is a plain HashMap, so every access has to stay inside the
     * synchronized getRaw.
     */
    private static final Map<Integer,String> sResMap = new HashMap();
    /**
     * Message texts returned by getErrorMsg, which sendError puts in the message field sent to
     * page script.
     */
    public static final String NONE_ERROR        = "none error!";
    public static final String NOT_FOUND         = "not implemented!";
    public static final String INVALID_PARAM     = "invalid parameter!";
    public static final String UNKNOWN_ERROR     = "unknown error!";
    public static final String FORBIDDEN         = "forbidden!";

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    /**
     * Reads each raw resource at most once per id. The first call stores the result, even a null
     * from a failed read, so containsKey is true afterwards and the failure is not retried. A null
     * ctx returns null without touching the cache. The map is keyed only by id, so a later call
     * with a different Context still gets the text cached by the first call.
     */
    public static synchronized String getRaw(int resId, Context ctx) {
        if (ctx == null)
            return null;
        if (!sResMap.containsKey(resId)) {
            String sRet = readRawFromResource(resId, ctx.getResources());
            sResMap.put(resId, sRet);
        }
        return sResMap.get(resId);
    }

    /**
     * Returns the whole file with every line, the last included, followed by one newline. A file
     * without a final newline gains one, and CRLF endings become LF: lines a and b give a,
     * newline, b, newline. Any failure, such as a missing id, is logged and returns null. Bytes
     * are decoded with the platform default charset, because the InputStreamReader is given none.
     */
    public static String readRawFromResource(int resId, Resources resources) {
        InputStream is = null;
        try {
            is = resources.openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder result = new StringBuilder();
            String line = reader.readLine();

            while (null != line) {
                result.append(line);
                result.append('\n');
                line = reader.readLine();
            }

            return result.toString();

        } catch (Throwable ex) {
            LogUtil.printExceptionStackTrace(ex);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable closeEx) {
                    LogUtil.printExceptionStackTrace(closeEx);
                }
            }
        }
    }

    /**
     * Null or empty input returns null without parsing. Text that fastjson rejects is logged and
     * also returns null, so callers see the same null in both cases.
     */
    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return null;
    }

    /**
     * Null data, an absent field or a value that is not a Boolean all give defaultValue. The
     * primitive default is boxed so getValue can compare its class.
     */
    public static boolean getBoolean(JSONObject data, String field, boolean defaultValue) {
        return getValue(data, field, defaultValue);
    }

    /**
     * An absent or mistyped field yields an empty string, never null.
     */
    public static String getString(JSONObject data, String field) {
        return getString(data, field, "");
    }

    /**
     * A null default is replaced by an empty string, because getValue returns a null default
     * directly without reading the field.
     */
    public static String getString(JSONObject data, String field, String defaultValue) {
        return getValue(data, field, (defaultValue == null) ? "" : defaultValue);
    }

    public static int getInt(JSONObject data, String field) {
        return getInt(data, field, 0);
    }

    /**
     * The default is boxed to Integer, so only an Integer value in data comes back. With data {n:
     * 5} the call gives 5, but with {n: "5"} the String fails the class check and the default is
     * returned.
     */
    public static int getInt(JSONObject data, String field, int defaultValue) {
        return getValue(data, field, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject data, String field, JSONObject defaultValue) {
        // A null default becomes a fresh empty object, so the type check has a class to test and
        // the caller never gets null.
        return getValue(data, field, (defaultValue == null) ? new com.alibaba.fastjson.JSONObject() : defaultValue);
    }

    /**
     * Returns the field only when it is non-null and an instance of defaultValue's runtime class,
     * otherwise defaultValue. Null or empty data, a null default or a missing key all return the
     * default with no further check, so a null default always yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject data, String field, T defaultValue) {
        if (data == null || data.isEmpty()) {
            return defaultValue;
        }

        if (defaultValue == null) {
            return defaultValue;
        }

        if (!data.containsKey(field)) {
            return defaultValue;
        } else {
            Object t = data.get(field);
            // The match uses the default's runtime class, not T. A plain Object default accepts
            // any value, while a default of a subclass rejects values of the parent type.
            return (t == null || !defaultValue.getClass().isAssignableFrom(t.getClass())) ?
                    defaultValue :
                    (T) t;
        }
    }

    /**
     * Copies each Bundle entry by key into a new object, storing values as Bundle.get returns
     * them. A null bundle gives an empty object rather than null.
     */
    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject result = new com.alibaba.fastjson.JSONObject();
        if (bundle == null) {
            return result;
        }

        for (String key : bundle.keySet()) {
            result.put(key, bundle.get(key));
        }

        return result;
    }

    /**
     * Maps the four listed error kinds to their message strings, and any other constant of the
     * enum yields the none-error text. A null error makes the switch throw, so callers must check
     * it first, as sendError does.
     */
    public static String getErrorMsg(H5Event.Error error) {
        switch (error) {
            case NOT_FOUND:
                return NOT_FOUND;
            case INVALID_PARAM:
                return INVALID_PARAM;
            case UNKNOWN_ERROR:
                return UNKNOWN_ERROR;
            case FORBIDDEN:
                return FORBIDDEN;
            default:
                return NONE_ERROR;
        }
    }

    /**
     * Replies to the page script callback named by event.id with the message text and error code
     * -1. If the view, the event or the error is null, nothing is sent.
     */
    public static void sendError(IH5WebView webView, H5Event event, H5Event.Error error) {
        if (event == null || webView == null || error == null) {
            return;
        }

        JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("message", getErrorMsg(error));
        data.put("error", -1);

        webView.callJsBack(data, event.id);
    }

    /**
     * Only the two exact upper-case tags checked below map to a value. Any other input, null
     * included, gives an empty string.
     */
    public static String getBizFrom(String from) {
        if (TextUtils.equals(from, "TAOBAO")) {
            return "inside_shoutao";
        } else if (TextUtils.equals(from, "HEMA")) {
            return "inside_hema";
        }
        return "";
    }

    /**
     * All work runs in a Runnable given to TaskHelper. It first posts an RPC with the behavior
     * mapped by getCdpBehavior, then logs the same event to SPM under the window's bizId. Every
     * failure inside the task is caught and logged, so nothing reaches the caller.
     */
    public static void cdpFeedback(final Context context, final String spmId, final String objectId,
                                   final String behavior, final String userId,final String spaceCode,
                                   final JSONObject bizExtInfoJson) {
        TaskHelper.execute(new Runnable() {
            @Override public void run() {
                try {
                    String cdpBehavior = getCdpBehavior(behavior);
                    JSONObject cdpJson = new com.alibaba.fastjson.JSONObject();
                    cdpJson.put("spaceObjectId", objectId);
                    cdpJson.put("behavior", cdpBehavior);
                    cdpJson.put("userId", userId);
                    cdpJson.put("spaceCode", spaceCode);
                    cdpJson.put("extInfos", bizExtInfoJson);

                    // The RPC body is a JSON array holding the single feedback object, serialized
                    // to a string.
                    JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
                    jsonArray.add(cdpJson);
                    PhoneCashierMspEngine.getMspUtils().executeRpc(false,
                                                                   "alipay.cdp.space.feedbackNoLogin",
                                                                   jsonArray.toString(), -1, null);
                    MspContainerPresenter containerPresenter = getContainerPresenterByContext(
                            context);
                    // Without a presenter the bizId is -1. The frame stays null unless a context
                    // is registered for that id, and both values are still passed to the SPM
                    // calls.
                    int bizId = (containerPresenter != null) ? containerPresenter.getBizId() : -1;
                    MspWindowFrame mspWindowFrame = null;
                    MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(bizId);
                    if (mspContext != null) {
                        mspWindowFrame = mspContext.getMspUIClient().getFrameStack().getTopTplOrNativeFrame();
                    }
                    String spmSessionId = FeedbackStore.createSpmSessionId(bizId, mspWindowFrame);
                    // The SPM extra string joins key=value pairs with ^ and carries the raw
                    // behavior, not the mapped one. For spaceCode S, objectId O, behavior SHOW,
                    // spmId P and ext info {k: v} it becomes
                    // spaceCode=S^objectId=O^behavior=SHOW^spmId=P^k=v.
                    StringBuilder sb = new StringBuilder();
                    sb.append("spaceCode").append("=").append(spaceCode);
                    sb.append("^").append("objectId").append("=").append(objectId);
                    sb.append("^").append("behavior").append("=").append(behavior);
                    sb.append("^").append("spmId").append("=").append(spmId);

                    // A null bizExtInfoJson throws here and lands in the catch after the RPC has
                    // already gone out, so no SPM event is logged.
                    for (String key : bizExtInfoJson.keySet()) {
                        String value = bizExtInfoJson.getString(key);
                        sb.append("^").append(key).append("=").append(value);
                    }
                    // Only SHOW and CLICK are logged to SPM. CLOSE and any other behavior still
                    // reach the RPC but record nothing here.
                    if (TextUtils.equals("SHOW", behavior)) {
                        SpmWrapper.onPageExposure(mspWindowFrame, spmId, "", "", spmSessionId, sb.toString(), bizId);
                    } else if (TextUtils.equals("CLICK", behavior)) {
                        SpmWrapper.onPageClick(mspWindowFrame, spmId, "", spmSessionId, sb.toString(), bizId);
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * Maps the three upper-case page behaviors to their ad event names, and passes any other
     * value, null included, through unchanged.
     */
    private static String getCdpBehavior(String behavior) {
        if (TextUtils.equals("SHOW", behavior)) {
            return "AdShow";
        } else if (TextUtils.equals("CLICK", behavior)) {
            return "AdClick";
        } else if (TextUtils.equals("CLOSE", behavior)) {
            return "AdClose";
        } else {
            return behavior;
        }
    }

    /**
     * Opens a URL outside the web view. For an http or https URL it reads the scheme query
     * parameter and, when the hard-coded package is installed, tries to launch that scheme. If the
     * launch fails, including when the parameter is missing and startAlipayApp rejects the empty
     * value, the original URL opens with ACTION_VIEW. Any other URL goes straight to
     * startAlipayApp, and its result is returned. A null url or a throw from startActivity returns
     * false.
     */
    public static boolean gotoScheme(Context context, String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getQueryParameter("scheme");
                if (Utils.isPkgInstalled(context, "com.eg.android.AlipayGphone")) {
                    if(!startAlipayApp(context, scheme)){
                        // 启动支付宝App异常，直接启动系统浏览器加载
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                } else {
                    // 没有支付宝App，跳转到H5链接
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            } else {
                return startAlipayApp(context, url);
            }
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
            return false;
        }

        return true;
    }

    /**
     * The two recognized scheme prefixes pin the intent to their hard-coded package, while any
     * other link is left for the system to resolve. FLAG_ACTIVITY_NEW_TASK lets the start succeed
     * from a non-Activity context. An empty url returns false before any intent is built, and a
     * throw, such as no activity handling the link, is logged and returns false.
     */
    private static boolean startAlipayApp(Context context, String url){
        if (TextUtils.isEmpty(url)) return false;
        try {
            String pkgName = null;
            if (url.startsWith("alipays://")) {
                pkgName = "com.eg.android.AlipayGphone";
            } else if (url.startsWith("taobao://")) {
                pkgName = "com.taobao.taobao";
            }
            Intent intent = new Intent();
            if(!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Throwable t){
            LogUtil.printExceptionStackTrace(t);
            return false;
        }
        return true;
    }

    /**
     * Version name of the host package from PackageManager. Any failure gives an empty string
     * instead of throwing.
     */
    public static String getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * lac receives the GSM cell id or the CDMA base station id, depending on which CellLocation
     * subclass comes back. It stays 0 for a null or other location type, and any exception, such
     * as a denied permission, is swallowed with the same 0.
     */
    public static int getCellId(Context context) {
        int lac = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                lac = ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                lac = ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
        } catch (Throwable t) {
        }

        return lac;
    }

    /**
     * Returns the first non-loopback address on any interface in enumeration order, which may be
     * IPv6 as well as IPv4. Returns null when there is none or the enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) e.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Wi-Fi address from WifiManager. An int of 0 means no address and gives null, as does any
     * failure.
     */
    public static String getIp(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getIpAddress() == 0 ? null : intToIp(wifiInfo.getIpAddress());
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * The first octet sits in the lowest byte, so bytes are read from low to high: 0x0100A8C0
     * gives 192.168.0.1. Masking after the top shift strips the sign extension, so a top byte of
     * 192 comes out as 192, not -64.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Like getLocalIpAddress, but it skips non-IPv4 addresses and returns the first non-loopback
     * Inet4Address, or null.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Tries the Wi-Fi address first, then any IPv4 interface address, then any non-loopback
     * address. The result is null only when all three return null.
     */
    public static String getClientIp(Context context) {
        String clientIp = null;
        try {
            clientIp = getIp(context);
            if (clientIp == null) {
                clientIp = getIpAddress();
                if (clientIp == null) {
                    clientIp = getLocalIpAddress();
                }
            }
        } catch (Exception e) {
        }

        return clientIp;
    }

    /**
     * Walks from bizId to MspContext, window client and presenter, returning null at the first
     * missing link. A context that yields bizId 0 is looked up with 0 like any other id.
     */
    @Nullable private static MspContainerPresenter getContainerPresenterByContext(Context context) {
        int bizId = getBizIdByContext(context);
        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(bizId);
        if (mspContext != null) {
            MspWindowClient mspWindowClient = mspContext.getMspUIClient();
            if (mspWindowClient != null) {
                MspContainerPresenter containerPresenter = mspWindowClient.getContainerPresenter();
                if (containerPresenter != null) {
                    return containerPresenter;
                }
            }
        }
        return null;
    }

    /**
     * Same chain as getContainerPresenterByContext, but it stops at the window client.
     */
    @Nullable public static MspWindowClient getMspWindowClientByContext(Context context) {
        int bizId = getBizIdByContext(context);
        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(bizId);
        if (mspContext != null) {
            MspWindowClient mspWindowClient = mspContext.getMspUIClient();
            if (mspWindowClient != null) {
                return mspWindowClient;
            }
        }
        return null;
    }

    /**
     * The bizId travels as the CallingPid int extra of the Activity's intent. A non-Activity
     * context, including a wrapper around an Activity, gives 0, as do a missing intent, missing
     * extras or a missing key, since Bundle.getInt defaults to 0.
     */
    public static int getBizIdByContext(Context context) {
        if (context instanceof Activity) {
            Activity mspWindowActivity = (Activity) context;

            Intent intent = mspWindowActivity.getIntent();
            Bundle bundle = intent != null ? intent.getExtras() : null;
            if (bundle != null) {
                return bundle.getInt("CallingPid");
            }
        }
        return 0;
    }
}

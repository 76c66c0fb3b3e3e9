/*
 * Blocks navigation to hosts outside regex allow-lists and sends such URLs to an external browser,
 * with a confirmation step unless the host is in a separate alert list or the intent disables it.
 * Three lists act as shared state, each guarded by synchronizing on itself: whiteList is filled
 * through setConfig or parseConfig, while navWhiteList and outAlertWhiteList are replaced by
 * OrangeConfig updates registered in the constructor. shouldIntercept and intercept both test the
 * host against whiteList and then navWhiteList. intercept also returns false early when whiteList
 * is empty or enabled is off, and otherwise logs a tracking event and returns true.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import device.DeviceIdProvider;
import logging.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class WhiteListInterceptor extends SpacexConfig implements Interceptor {
    /**
     * Holds regex patterns matched against the whole host; the list is raw, so entries are cast to
     * String when read.
     */
    public final ArrayList whiteList = new ArrayList<>();
    public final ArrayList navWhiteList = new ArrayList<>();
    /**
     * Holds exact host names, not patterns, whose links open without the confirmation prompt.
     */
    public final ArrayList outAlertWhiteList = new ArrayList<>();
    /**
     * Static, so setting it false stops intercept for every instance at once.
     */
    public static boolean enabled = true;

    public final boolean matchesWhiteList(Uri uri) {

        // A URI without a host never matches and so is reported as needing interception.
        if (TextUtils.isEmpty(uri.getHost())) {
            return false;
        }

        synchronized (whiteList) {
            for (Iterator iterator = whiteList.iterator(); iterator.hasNext(); ) {
                String str = (String) iterator.next();
                try {
                    // Patterns are compiled anew on every call. An invalid entry is printed and
                    // skipped rather than ending the scan. matches() needs the whole host to fit,
                    // so the pattern shop\.example does not match m.shop.example.
                    Pattern pattern = Pattern.compile(str);
                    Matcher matcher = pattern.matcher(uri.getHost());
                    if (matcher.matches()) {
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        // This list is reached only when no whiteList pattern matched; a match in either list is
        // enough.
        synchronized (navWhiteList) {
            for (Iterator iterator = navWhiteList.iterator(); iterator.hasNext(); ) {
                String str = (String) iterator.next();
                try {
                    Pattern pattern = Pattern.compile(str);
                    Matcher matcher = pattern.matcher(uri.getHost());
                    if (matcher.matches()) {
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return !matchesWhiteList(uri);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // An empty whiteList turns off blocking entirely, even when navWhiteList has entries.
        if (whiteList == null || whiteList.isEmpty() || enabled == false) {
            AppLog.warnText("l", "Warnning : white list is empty");
            return false;
        }
        // This repeats the shouldIntercept test, so allowed hosts still pass when intercept is
        // called directly.
        if (matchesWhiteList(uri)) {
            return false;
        }
        String outFlowEncode = uri.getQueryParameter("__OutFlowEncode__");

        // The prev_url and jump_url extras are URL-encoded only when __OutFlowEncode__ is exactly
        // "1", before they are appended to the target. For example, a=1&b=2 becomes a%3D1%26b%3D2.
        // If encoding throws, the raw value is put back.
        if (outFlowEncode != null&&outFlowEncode.equals("1")) {
            if (intent.hasExtra("prev_url")) {
                String prevUrlStr = intent.getStringExtra("prev_url");
                if (prevUrlStr != null && !prevUrlStr.isEmpty()) {
                    try {
                        prevUrlStr = URLEncoder.encode(prevUrlStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        AppLog.errorText("l", e.getMessage());
                    }
                    intent.putExtra("prev_url", prevUrlStr);
                }
            }

            if (intent.hasExtra("jump_url")) {
                String jumpUrl = intent.getStringExtra("jump_url");
                if (jumpUrl != null && !jumpUrl.isEmpty()) {
                    try {
                        jumpUrl = URLEncoder.encode(jumpUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        AppLog.errorText("l", e.getMessage());
                    }
                    intent.putExtra("jump_url", jumpUrl);
                }
            }
        }

        // The intent's data is replaced with the URL carrying the extras, so the browser receives
        // them inside the link.
        final String targetUrl = NavIntentUtil.appendExtrasToUrl(uri, intent);
        Uri targetUri = Uri.parse(targetUrl);
        String host = targetUri.getHost();
        intent.setData(targetUri);

        // An intent extra NavOutAlertDisabled set to true skips the confirmation.
        boolean disabled = intent.getBooleanExtra("NavOutAlertDisabled", false);
        boolean inOutAlertWhiteList;
        synchronized (outAlertWhiteList) {
            inOutAlertWhiteList = host != null && outAlertWhiteList.contains(host);
        }
        // A null host, or a host listed exactly in outAlertWhiteList, also opens without the
        // prompt. Otherwise a risk event carrying the target URL is tracked first.
        if (!disabled&&host!=null&& !inOutAlertWhiteList) {//针对域名是null的情况处理
            HashMap params = android.taobao.zenlarex.extra.uc.e.a("url", targetUrl);
            DataTrack.getInstance().customEvent("l", 2101, "risk_url_open_intercept", "", "", params);
            NavTool.openByBrowserWithConfirm(context, intent);
        } else {
            NavTool.openWithBrowser(context, intent);
        }

        // inH5WhiteList is false in every case because allowed hosts returned earlier. The logged
        // url is the original uri, without the appended extras.
        HashMap map = new HashMap(5);
        map.put("inH5WhiteList", String.valueOf(false));
        map.put("url", uri.toString());
        map.put("deviceId", DeviceIdProvider.getInstance().getDeviceId(context));
        DataTrack.getInstance().customEvent("", "amug_h5_white_list", map);

        return true;
    }

    public WhiteListInterceptor() {
        super();
        // Makes the current whiteList available to NavMonitor as JSON under the action name
        // mWhiteList.
        NavMonitor.getInstance().addCollectAction(new NavMonitor.NavCollectAction() {
            @Override
            public String actionName() {
                return "mWhiteList";
            }

            @Override
            public String collect() {
                return JSON.toJSONString(whiteList);
            }
        });
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if ("android_navigate_white_list".equals(s)) {
                    List<String> list = null;
                    try {
                        String content = OrangeConfig.getInstance().getCustomConfig("android_navigate_white_list", "");
                        list = JSON.parseArray(content, String.class);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    // An unreadable or empty update keeps the previous list, so an Orange update
                    // cannot empty navWhiteList.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    synchronized (navWhiteList) {
                        navWhiteList.clear();
                        navWhiteList.addAll(list);
                    }
                } else if ("nav_out_alert_white_list".equals(s)) {
                    // The default "[]" parses to an empty list, which the check below treats as no
                    // change.
                    String content = OrangeConfig.getInstance().getCustomConfig("nav_out_alert_white_list", "[]");
                    List<String> list = null;
                    try {
                        list = JSON.parseArray(content, String.class);
                    } catch (Exception e) {
                        AppLog.errorThrowable("l", "parse orange config nav_out_alert_white_list", e);
                    }
                    if (null == list || list.isEmpty()) {
                        return;
                    }
                    synchronized (outAlertWhiteList) {
                        outAlertWhiteList.clear();
                        outAlertWhiteList.addAll(list);
                    }
                }
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{"android_navigate_white_list", "nav_out_alert_white_list"}, listener, true);
    }

    @Override
    public String getKey() {
        return "white_list";
    }

    @Override
    public void parseConfig(JSON data) {
        // The JSON is turned back into text so that setConfig's parsing is reused.
        if (data != null) {
            setConfig(data.toJSONString());
        }
    }

    @Override
    public void setConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        List<String> list = null;
        try {
            list = JSON.parseArray(config, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the Orange-fed lists, an empty array here does empty whiteList, which in turn
        // disables intercept.
        if (list == null) {
            return;
        }
        synchronized (whiteList) {
            whiteList.clear();
            whiteList.addAll(list);
        }
    }
}

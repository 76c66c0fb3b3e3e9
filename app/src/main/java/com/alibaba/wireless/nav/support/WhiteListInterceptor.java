/*
 * Decides whether a navigation target may open inside the app, and sends hosts outside an allow
 * list to an external browser. Two lists of host regexes are consulted: one set through setConfig,
 * which SpaceXClient's parseConfig also feeds, and one fed by Orange config updates. A third
 * Orange list names hosts that may leave without a confirmation prompt. For a host in neither
 * allow list, intercept rewrites the intent, opens the browser directly or with a confirmation,
 * and tracks the event. Each list is only read or replaced while holding its own lock.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WhiteListInterceptor extends SpaceXClient implements Interceptor {

    public static final String TAG = WhiteListInterceptor.class.getSimpleName();
    /**
     * The field is static and mutable, so changing it affects every instance, and when it is false
     * intercept lets everything through.
     */
    public static boolean enableWhiteListInterceptor = true;
    private final List<String> mWhiteList = new ArrayList<String>();
    private final List<String> mOrangeWhiteList = new ArrayList<String>();
    private final List<String> mNavOutAlertWhiteList = new ArrayList<String>();

    private final String NS_NAV_WHITE_LIST = "android_navigate_white_list";
    private final String NS_NAV_OUT_ALERT_WHITE_LIST = "nav_out_alert_white_list";

    public WhiteListInterceptor() {
        // Exposes the setConfig list as JSON under the name "mWhiteList" so NavMonitor can collect
        // it; the Orange lists are not included.
        NavMonitor.getInstance().addCollectAction(new NavMonitor.NavCollectAction() {
            @Override
            public String actionName() {
                return "mWhiteList";
            }

            @Override
            public String collect() {
                return JSON.toJSONString(mWhiteList);
            }

        });

        // One listener serves both namespaces and tells them apart by groupName. Each update
        // re-reads the whole custom config instead of using the map it is passed.
        OrangeConfig.getInstance().registerListener(
                new String[] { NS_NAV_WHITE_LIST, NS_NAV_OUT_ALERT_WHITE_LIST }, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> config) {
                        if (NS_NAV_WHITE_LIST.equals(groupName)) {

                            List<String> whiteList = null;
                            try {
                                String configStr = OrangeConfig.getInstance()
                                        .getCustomConfig(NS_NAV_WHITE_LIST, "");
                                whiteList = JSONObject.parseArray(configStr, String.class);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // A parse failure or an empty array leaves the previous Orange list in
                            // place, so Orange updates can never empty it, unlike setConfig, where
                            // an empty array clears the list.
                            if (null != whiteList && !whiteList.isEmpty()) {
                                synchronized (mOrangeWhiteList) {

                                    mOrangeWhiteList.clear();
                                    mOrangeWhiteList.addAll(whiteList);
                                }
                            }
                        } else if (NS_NAV_OUT_ALERT_WHITE_LIST.equals(groupName)) {
                            // A missing config defaults to "[]", which parses to an empty list and
                            // so also keeps the previous entries.
                            String whiteListJson = OrangeConfig.getInstance().getCustomConfig(
                                    NS_NAV_OUT_ALERT_WHITE_LIST, "[]");
                            List<String> whiteList = null;
                            try {
                                whiteList = JSONObject.parseArray(whiteListJson, String.class);
                            } catch (Exception e) {
                                Log.e(TAG, "parse orange config " + NS_NAV_OUT_ALERT_WHITE_LIST, e);
                            }

                            if (null != whiteList && !whiteList.isEmpty()) {
                                synchronized (mNavOutAlertWhiteList) {
                                    mNavOutAlertWhiteList.clear();
                                    mNavOutAlertWhiteList.addAll(whiteList);
                                }

                            }
                        }

                    }
                }, true);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Only the setConfig list is checked here, so while it is empty nothing is intercepted,
        // even if the Orange list has entries.
        if (null == mWhiteList || mWhiteList.isEmpty() || !enableWhiteListInterceptor) {
            Log.w(TAG, "Warnning : white list is empty");
            return false;
        }

        if (!inList(uri)) {
            // The host is outside both lists, so the intent is turned into an external open and
            // true is returned to claim the navigation.
            handleUriNoInList(uri, intent, context);
            trackFlowOut(context, uri, false);
            return true;
        }
        return false;
    }

    protected void handleUriNoInList(Uri uri, Intent intent, Context context) {

        // 如果需要，则对来源和跳转url进行out flow编码
        boolean outFlowEncodeEnable = false;
        // Encoding is applied only when the target uri carries __OutFlowEncode__=1. Any other
        // value, or no value, leaves prev_url and jump_url untouched.
        String outFlowEncode = uri.getQueryParameter("__OutFlowEncode__");
        if (outFlowEncode != null && outFlowEncode.equals("1")) {
            outFlowEncodeEnable = true;
        }
        if (outFlowEncodeEnable) {
            if (intent.hasExtra("prev_url")) {
                String prevUrl = intent.getStringExtra("prev_url");
                if (null != prevUrl && !prevUrl.isEmpty()) {
                    try {
                        prevUrl = URLEncoder.encode(prevUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    intent.putExtra("prev_url", prevUrl);
                }
            }
            if (intent.hasExtra("jump_url")) {
                String jumpUrl = intent.getStringExtra("jump_url");
                if (null != jumpUrl && !jumpUrl.isEmpty()) {
                    try {
                        jumpUrl = URLEncoder.encode(jumpUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    intent.putExtra("jump_url", jumpUrl);
                }
            }
        }

        String outUrl = NTool.getFullUrl(uri, intent);
        Uri outUri = Uri.parse(outUrl);
        String host = outUri.getHost();
        // outIntent is the caller's intent itself, not a copy, so setData changes the intent that
        // was passed in.
        Intent outIntent = intent;
        outIntent.setData(outUri);
        boolean inAlertWhiteList;
        synchronized (mNavOutAlertWhiteList) {
            inAlertWhiteList = mNavOutAlertWhiteList.contains(host);
        }
        // The prompt is skipped when the caller sets NavOutAlertDisabled, when the built url has
        // no host, or when the host appears in the alert list. The alert list uses plain equality,
        // not regex, so "m.example.com" does not cover "a.m.example.com".
        if (intent.getBooleanExtra("NavOutAlertDisabled", false) || null == host
                || inAlertWhiteList) {
            NavTool.openWithBrowser(context, outIntent);
        } else {
            // Every prompted open is also logged as a custom event carrying the full url.
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", outUrl);
            DataTrack.getInstance().customEvent(TAG, 2101, "risk_url_open_intercept", "", "", map);
            NavTool.openByBrowserWithConfirm(context, outIntent);
        }

    }
    
    /**
     * Each entry is a regex that must match the whole host, not just part of it. For example
     * "(.*\\.)?1688\\.com" matches "m.1688.com", while "1688\\.com" does not. Patterns are
     * compiled on every call, and an entry that is not a valid regex is skipped. An empty host
     * never matches.
     */
    public boolean inList(Uri uri) {
        if (TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        
        // The setConfig list is tried before the Orange list, and the first matching pattern
        // returns; each lock is held only while its own list is scanned.
        synchronized (mWhiteList) {
            for (String white : mWhiteList) {
                try {
                    if(Pattern.compile(white).matcher(uri.getHost()).matches()){
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    Log.e(TAG, "invalid white list entry " + white, e);
                }
            }
        }
        
        synchronized (mOrangeWhiteList) {
            for (String white : mOrangeWhiteList) {
                try {
                    if(Pattern.compile(white).matcher(uri.getHost()).matches()){
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    Log.e(TAG, "invalid white list entry " + white, e);
                }
            }
        }        

        return false;
    }

    @Override
    public String getKey() {
        return "white_list";
    }

    @Override
    public void setConfig(String config) {
        // Empty input keeps the current list. A JSON array replaces the list whole, so "[]" clears
        // it and turns interception off, while input that fails to parse is ignored.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        List<String> whiteList = null;
        try {
            whiteList = JSON.parseArray(config, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != whiteList ) {
            synchronized (mWhiteList) {
                mWhiteList.clear();
                mWhiteList.addAll(whiteList);
            }
        }
    }

    @Override
    protected void parseConfig(JSON json) {
        // The remote JSON is serialized back to a string so that it follows the same
        // parse-and-replace path as setConfig.
        if (null != json) {
            setConfig(json.toJSONString());
        }
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // 这里根据白名单反转判断是否拦截
        return !inList(uri);
    }

    // track白名单的打开情况
    private void trackFlowOut(Context context, Uri uri, boolean isInList) {
        // isInList is recorded as given, and intercept always passes false because it tracks only
        // hosts outside both lists; the device id is added to each event.
        final HashMap<String, String> map = new HashMap<String, String>(5);
        map.put("inH5WhiteList", String.valueOf(isInList));
        map.put("url", uri.toString());
        map.put("deviceId", DeviceIDManager.getInstance().getDeviceID(context));

        final DataTrack dataTrack = DataTrack.getInstance();
        dataTrack.customEvent("", "amug_h5_white_list", map);
    }
}

/*
 * Answers share questions from a remote settings object fetched under one config key, whose
 * "share_settings" child supplies token lengths, per-channel block flags, the more-button switch
 * and text templates. Each reader falls back to a fixed default when the object is absent or its
 * lookup throws. It also remembers the last share id taken from an incoming link, with the time it
 * was stored, and hands it out for one day only. The WeChat API handle is built lazily and cached
 * here too.
 */
package com.alibaba.wireless.share;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

public class ShareConfig {
    public static String DDSHAREAPPId = "DINGTALK_APP_ID_PLACEHOLDER";
    public static String QQSHAREAPPID = "QQ_APP_ID_PLACEHOLDER";
    public static String WXSHAREAPPID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final int ALI_TOKEN_DEFALT_LENGTH = 11;
    public static final int ZHI_TOKEN_DEFALT_LENGTH = 12;
    public static IWXAPI WX_API = null;
    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static Long ONE_DAY_TIMESTAMP = 1000L * 60L * 60L * 24L;
    public static String defaultPicUrl = "https://img.example/share/default_pic.png";
    public static String SHARE_CHANNEL_FILE_NAME = "dynamic_share.json";
    public static String SHARE_CHANNEL_FILE_NAME_NO_REDBOOK = "dynamic_share_no_redbook.json";
    /**
     * Last share id paired with its store time in epoch milliseconds; the initial time of 0 makes
     * getShareId return "" until setShareId runs.
     */
    public static Pair<String, Long> shareIdPair = new Pair<>("", 0L);

    /**
     * Built on first call from the application context and the WeChat app id, then reused on later
     * calls.
     */
    public static IWXAPI getWXApi() {
        if (WX_API == null) {
            WX_API = WXAPIFactory.createWXAPI(AppUtil.getApplication(), ShareConfig.WXSHAREAPPID, true);
        }
        return WX_API;
    }

    /**
     * Reads a share id nested in another link: the outer link carries a target address in "url",
     * or in "tonative" when "url" is empty, and that address's "__share_id" is recorded.
     */
    public static void setShareIdFromLink(Uri uri) {
        // Android's getQueryParameter throws on opaque URIs, so they are skipped here and for the
        // inner URI below.
        if (uri.isOpaque()) {
            return;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            url = uri.getQueryParameter("tonative");
        }
        // Uri.decode returns null for null input, which happens when the fallback parameter is
        // also missing, so the check below ends the call.
        url = Uri.decode(url);
        if (url == null) {
            return;
        }
        Uri innerUri = Uri.parse(url);
        if (!innerUri.isOpaque()) {
            String shareId = innerUri.getQueryParameter("__share_id");
            if (!TextUtils.isEmpty(shareId)) {
                setShareId(shareId);
            }
        }
    }

    /**
     * An empty or missing "__share_id" leaves the previous id and its time untouched.
     */
    public static void setShareId(Uri uri) {
        if (!uri.isOpaque()) {
            String shareId = uri.getQueryParameter("__share_id");
            if (!TextUtils.isEmpty(shareId)) {
                setShareId(shareId);
            }
        }
    }

    /**
     * E.g. an id stored 86,400,001 ms ago gives "", while one stored exactly 86,400,000 ms ago is
     * still returned.
     */
    public static String getShareId() {
        Long time = shareIdPair.second;
        Long current = new Date().getTime();
        if (current - time > ONE_DAY_TIMESTAMP) {
            return "";
        } else {
            return shareIdPair.first;
        }
    }

    /**
     * Stamps the current time, restarting the one-day lifetime even when the same id is set again;
     * unlike the Uri overloads it accepts any value, including empty.
     */
    public static void setShareId(String shareId) {
        shareIdPair = new Pair<>(shareId, new Date().getTime());
    }

    /**
     * A missing settings object gives false; a missing key unboxes a null Boolean and throws,
     * which also gives false after a debug-only toast of the message.
     */
    public static boolean shouldShowShareMoreBtn() {
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                return qqSettings.getBoolean("more_btn_share_enable");
            } catch (Exception e) {
                if (Global.isDebug()) {
                    ToastUtil.showToast(e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Each element of "validTokenLength" is converted with getIntValue in order, so [11, 12]
     * becomes {11, 12}; a missing or empty array, absent settings or any exception gives {13, 12}.
     */
    public static int[] getTokenLengthArray() {
        int[] tokenLengthArray = {13,12};
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                JSONArray tokenLengthJA = qqSettings.getJSONArray("validTokenLength");
                if (tokenLengthJA != null && tokenLengthJA.size() != 0) {
                    int[] result = new int[tokenLengthJA.size()];
                    for (int i = 0; i < tokenLengthJA.size(); i++) {
                        result[i] = tokenLengthJA.getIntValue(i);
                    }
                    return result;
                } else {
                    return tokenLengthArray;
                }
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return tokenLengthArray;
    }

    /**
     * getIntValue yields 0 for a missing key, and any value not above 0 falls back to 12, so 15
     * returns 15 while -1 returns 12.
     */
    public static int getTokenLength() {
        int defaultLength = ZHI_TOKEN_DEFALT_LENGTH;
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                int tokenLength = qqSettings.getIntValue("token_length");
                return tokenLength > 0 ? tokenLength : defaultLength;
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return defaultLength;
    }

    /**
     * Same lookup as getTokenLength, but for "ali1688_token_length" with a default of 11.
     */
    public static int getAli1688TokenLength() {
        int defaultLength = ALI_TOKEN_DEFALT_LENGTH;
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                int tokenLength = qqSettings.getIntValue("ali1688_token_length");
                return tokenLength > 0 ? tokenLength : defaultLength;
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return defaultLength;
    }

    /**
     * 微信分享是否被封禁
     */
    public static boolean isIsWXshield() {
        // Absent settings, a missing "share_settings" or a missing flag all end in false, the last
        // two through the caught exception.
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                return qqSettings.getBoolean("wechat_is_block");
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return false;
    }

    /**
     * Same pattern for "qq_is_block": true only when the flag is present and set.
     */
    public static boolean isIsQQshield() {
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                return qqSettings.getBoolean("qq_is_block");
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return false;
    }

    /**
     * Gives "" when the settings object is absent or the lookup throws, but a missing
     * "global_template" key inside share_settings returns null.
     */
    public static String getShareCommonTemplate() {
        JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (appGroupSettings != null) {
            try {
                JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                if (qqSettings != null) {
                    return qqSettings.getString("global_template");
                }
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return "";
    }

    /**
     * An empty key returns "" at once; otherwise "custom_template" is scanned in order and the
     * first object whose "source" equals the key supplies the template.
     */
    public static String getShareCustomTemplate(String sourceKey) {
        if (!TextUtils.isEmpty(sourceKey)) {
            JSONObject appGroupSettings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
            if (appGroupSettings != null) {
                try {
                    JSONObject qqSettings = appGroupSettings.getJSONObject("share_settings");
                    if (qqSettings != null) {
                        JSONArray customlist = qqSettings.getJSONArray("custom_template");
                        if (!CollectionUtil.isEmpty(customlist)) {
                            for (Object item : customlist) {
                                // Non-object entries are skipped; a non-string "source" throws
                                // ClassCastException, which the catch logs before returning "".
                                if (item instanceof JSONObject && sourceKey.equals((String) ((JSONObject) item).get("source"))) {
                                    return (String) ((JSONObject) item).get("template");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ShareConfig", "getShareCustomTemplate key = " + sourceKey + " error");
                }
            }
        }
        return "";
    }
}

/*
 * Keeps share-related process state and reads share settings. A share id found in a URI, either
 * directly or inside a wrapped url or tonative parameter, is cached with its time, and
 * getCachedToken serves it back for 24 hours. The token length getters and the more-button flag
 * read the share_settings object from config center data, falling back to fixed defaults when data
 * is missing or unusable. The WeChat API client is created lazily on first use.
 */
package app.share.token;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

import logging.AppLog;
import logging.GlobalFlags;

public final class ShareConfig {

    /**
     * Created on the first getWxApi call and reused after that.
     */
    public static IWXAPI wxApi;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which is 24 hours.
     */
    public static final Long TOKEN_VALID_MILLIS = 24 * 3600 * 1000L;
    /**
     * Starts as an empty token stamped at time 0, so getCachedToken returns an empty string until
     * some token is cached.
     */
    public static Pair<String, Long> cachedToken = new Pair<>("", 0L);

    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(AppUtil.getApplication(), "YOUR_WECHAT_APP_ID", true);
        }

        return wxApi;
    }

    public static void parseShareIdFromUri(Uri uri) {
        // getQueryParameter throws UnsupportedOperationException on opaque URIs, so they are
        // dropped before any read.
        if (uri.isOpaque()) {
            return;
        }

        String shareId = uri.getQueryParameter("__share_id");
        if (!TextUtils.isEmpty(shareId)) {
            cacheShareToken(shareId);
        }
    }

    public static void parseShareIdFromUrl(Uri uri) {
        if (uri.isOpaque()) {
            return;
        }

        // 解析短链接的情况
        String url = uri.getQueryParameter("url");
        // The wrapped URL comes from the url parameter, or from tonative when url is missing or
        // empty.
        if (TextUtils.isEmpty(url)) {
            url = uri.getQueryParameter("tonative");
        }
        url = Uri.decode(url);

        // Uri.decode returns null for null input, so a URI with neither parameter stops here.
        if (url == null) {
            return;
        }

        Uri uri1 = Uri.parse(url);
        if (uri1.isOpaque()) {
            return;
        }

        String shareId = uri1.getQueryParameter("__share_id");
        if (!TextUtils.isEmpty(shareId)) {
            cacheShareToken(shareId);
        }
    }

    /**
     * Replaces any earlier token; the current time in milliseconds starts its validity window.
     */
    public static void cacheShareToken(String token) {
        cachedToken = new Pair<>(token, new Date().getTime());
    }

    public static String getCachedToken() {
        long interval = new Date().getTime() - cachedToken.second;
        // The bound is inclusive: a token cached at time T is still returned at T + 86,400,000 ms
        // and is gone one millisecond later.
        if (interval <= TOKEN_VALID_MILLIS) {
            return cachedToken.first;
        }
        return "";
    }

    public static int getAli1688TokenLength() {
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (data != null) {
            try {
                // A missing share_settings object is null here, so the next call throws
                // NullPointerException, which the catch turns into the default.
                JSONObject share_settings = data.getJSONObject("share_settings");
                // fastjson's getIntValue yields 0 for an absent key, so a missing or zero setting
                // falls through to the default 11.
                int ali1688_token_length = share_settings.getIntValue("ali1688_token_length");
                if (ali1688_token_length > 0) {
                    return ali1688_token_length;
                }
            } catch (Exception e) {
                AppLog.errorText("ShareConfig", "tokenLength error");
            }
        }
        return 11;
    }

    /**
     * Same lookup as getAli1688TokenLength, but it reads token_length and defaults to 12.
     */
    public static int getTokenLength() {
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (data != null) {
            try {
                JSONObject share_settings = data.getJSONObject("share_settings");
                int token_length = share_settings.getIntValue("token_length");
                if (token_length > 0) {
                    return token_length;
                }
            } catch (Exception e) {
                AppLog.errorText("ShareConfig", "tokenLength error");
            }
        }
        return 12;
    }

    public static int[] getValidTokenLengths() {
        // A fresh array is made on every call, so findTokenWithLengths sorting it in place leaves
        // later calls unaffected.
        int[] DEFAULT_VALUE = new int[]{13, 12};
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (data != null) {
            try {
                JSONObject share_settings = data.getJSONObject("share_settings");
                JSONArray validArr = share_settings.getJSONArray("validTokenLength");
                // A null or empty validTokenLength array falls back to the defaults; entries are
                // copied in config order, unsorted.
                if (validArr != null && validArr.size() != 0) {
                    int[] returnArr = new int[validArr.size()];
                    for (int i = 0; i < validArr.size(); i++) {
                        returnArr[i] = validArr.getIntValue(i);
                    }
                    return returnArr;
                }
                return DEFAULT_VALUE;

            } catch (Exception e) {
                AppLog.errorText("ShareConfig", "tokenLength error");
                return DEFAULT_VALUE;
            }
        }
        return DEFAULT_VALUE;
    }

    public static boolean isMoreButtonShareEnabled() {
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (data != null) {
            try {
                JSONObject share_settings = data.getJSONObject("share_settings");
                // getBoolean returns a Boolean. An absent key gives null, whose unboxing throws
                // NullPointerException and ends in the catch as false.
                return share_settings.getBoolean("more_btn_share_enable");
            } catch (Exception e) {
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToast(0, e.getMessage(), false);
                }
                return false;
            }
        }
        return false;
    }

}

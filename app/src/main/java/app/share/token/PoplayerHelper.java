package app.share.token;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.mtop.ShowPoplayerResponseData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.BaseDataListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.alibaba.wireless.share.mtop.ShareRequestApi;

/**
 * 弹出层展示
 */
public final class PoplayerHelper {
    /**
     * Must be non-empty for requestPoplayer to send anything, and is reset to null when a response
     * arrives.
     */
    public static String scene;
    /**
     * A null value is sent as "" by requestPoplayer.
     */
    public static String shareId;

    public static void openPoplayer(String poplayer) {
        // Only url and type are put here, so every other read below gives null, and their query
        // values are left out.
        JSONObject paseObj = new JSONObject();
        paseObj.put("url", poplayer);
        paseObj.put("type", "webview");
        // The object is turned into a string and parsed back, so the reads below see the same two
        // keys.
        String jsonStr = paseObj.toJSONString();
        String url = "";
        try {
            JSONObject params = JSON.parseObject(jsonStr);
            String url2 = params.getString("url");
            String weexUrl = params.getString("weexUrl");
            String imgUrl = params.getString("imgUrl");
            String enablePercent = params.getString("enablePercent");
            String layerType = params.getString("layerType");
            String forcePopRespectingPriority = params.getString("forcePopRespectingPriority");
            String modalThreshold = params.getString("modalThreshold");
            String type = params.getString("type");
            String priority = params.getString("priority");
            String enableHardwareAcceleration = params.getString("enableHardwareAcceleration");
            String uuid = params.getString("uuid");
            String enqueue = params.getString("enqueue");
            String paramContains = params.getString("paramContains");
            String times = params.getString("times");
            String startTime = params.getString("startTime");
            String endTime = params.getString("endTime");
            String showCloseBtn = params.getString("showCloseBtn");
            String embed = params.getString("embed");
            String openType = params.getString("openType");
            String imgFillMode = params.getString("imgFillMode");
            // The inner JSON is URL-encoded into "params", and paramContains is encoded too; the
            // remaining values are appended raw, without encoding.
            StringBuilder sb = new StringBuilder("poplayer://alipoplayer?params=");
            // If no URL field is set, url stays "" and an empty link is still sent.
            if (!TextUtils.isEmpty(url2) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imgUrl)) {
                StringBuilder bb = new StringBuilder();
                // The inner JSON is assembled by string concatenation, so a quote in a URL value
                // is not escaped.
                if ("weex".equals(type)) {
                    bb.append("{\"weexUrl\":\"");
                    bb.append(weexUrl);
                    bb.append("\"}");
                } else if ("image".equals(type)) {
                    bb.append("{\"imgUrl\":\"");
                    bb.append(imgUrl);
                    bb.append("\"");
                    if (!TextUtils.isEmpty(imgFillMode)) {
                        bb.append(",\"imgFillMode\":\"");
                        bb.append(imgFillMode);
                        bb.append("\"");
                    }
                    bb.append("}");
                } else {
                    // type is set to webview above, so calls from this method always build the
                    // inner JSON in this branch.
                    bb.append("{\"url\":\"");
                    bb.append(url2);
                    bb.append("\"");
                    if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                        // This value is written unquoted, so it must already be a valid JSON
                        // literal such as true.
                        bb.append(",\"enableHardwareAcceleration\":");
                        bb.append(enableHardwareAcceleration);
                    }
                    bb.append("}");
                }
                try {
                    // UTF-8 support is required on every Java platform, so this catch should not
                    // fire; if it did, params would stay empty.
                    sb.append(URLEncoder.encode(bb.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException unused) {
                }
                // Each optional value is appended only when non-empty, in the fixed order below.
                if (!TextUtils.isEmpty(enablePercent)) {
                    sb.append("&enablePercent=");
                    sb.append(enablePercent);
                }
                if (!TextUtils.isEmpty(layerType)) {
                    sb.append("&layerType=");
                    sb.append(layerType);
                }
                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    sb.append("&forcePopRespectingPriority=");
                    sb.append(forcePopRespectingPriority);
                }
                if (!TextUtils.isEmpty(modalThreshold)) {
                    sb.append("&modalThreshold=");
                    sb.append(modalThreshold);
                }
                // From openPoplayer this always appends type=webview.
                if (!TextUtils.isEmpty(type)) {
                    sb.append("&type=");
                    sb.append(type);
                }
                if (!TextUtils.isEmpty(priority)) {
                    sb.append("&priority=");
                    sb.append(priority);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    sb.append("&uuid=");
                    sb.append(uuid);
                }
                // For image popups, imgFillMode ends up both inside the inner JSON and as its own
                // query value.
                if (!TextUtils.isEmpty(imgFillMode)) {
                    sb.append("&imgFillMode=");
                    sb.append(imgFillMode);
                }
                // With no enqueue given, the request is queued by default.
                if (!TextUtils.isEmpty(enqueue)) {
                    sb.append("&enqueue=");
                    sb.append(enqueue);
                } else {
                    sb.append("&enqueue=true");
                }
                if (!TextUtils.isEmpty(paramContains)) {
                    sb.append("&paramContains=");
                    // Uri.encode writes a space as %20, while URLEncoder above writes it as +, so
                    // the two encoded values differ in that respect.
                    sb.append(Uri.encode(paramContains));
                }
                if (!TextUtils.isEmpty(times)) {
                    sb.append("&times=");
                    sb.append(times);
                }
                // This value is sent twice, inside the inner JSON and again as a query value.
                if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                    sb.append("&enableHardwareAcceleration=");
                    sb.append(enableHardwareAcceleration);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    sb.append("&startTime=");
                    sb.append(startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    sb.append("&endTime=");
                    sb.append(endTime);
                }
                if (!TextUtils.isEmpty(showCloseBtn)) {
                    sb.append("&showCloseBtn=");
                    sb.append(showCloseBtn);
                }
                if (!TextUtils.isEmpty(embed)) {
                    sb.append("&embed=");
                    sb.append(embed);
                }
                // With no openType given, "directly" is used.
                if (!TextUtils.isEmpty(openType)) {
                    sb.append("&openType=");
                    sb.append(openType);
                } else {
                    sb.append("&openType=directly");
                }
                url = sb.toString();
            }
        } catch (Exception e) {
            // Any exception while reading or building throws away a partly built link, so an empty
            // one is sent instead.
            url = "";
        }
        // Runs on every path, so the event is sent even when url is "".
        ShareTokenHelper.sendPopLayerEvent(AppUtil.getApplication(), url, "");
    }

    /**
     * Does nothing when scene is empty. shareId defaults to "" before the request is made.
     */
    public static void requestPoplayer() {
        if (!TextUtils.isEmpty(scene)) {
            if (shareId == null) {
                shareId = "";
            }
            // The callback uses the values of this request, not the statics that a later call or a
            // caller may have changed meanwhile.
            final String reqScene = scene;
            final String reqShareId = shareId;
            // The two handlers below do nothing, so if the request ends through one of them, scene
            // and shareId keep their values.
            ShareRequestApi.requestShowPoplayer(reqShareId, reqScene, new BaseDataListener<ShowPoplayerResponseData>() {
                @Override
                public final void onUIDataArrive(Object obj, ShowPoplayerResponseData showPoplayerResponseData) {
                    // All four checks must pass; otherwise nothing is opened, but the statics are
                    // still cleared below.
                    if (showPoplayerResponseData != null && showPoplayerResponseData.isSuccess()
                            && showPoplayerResponseData.isShow()
                            && !TextUtils.isEmpty(showPoplayerResponseData.getUrl())) {
                        String url = showPoplayerResponseData.getUrl();
                        // The builder starts with the server URL, and the query values are
                        // appended after it.
                        StringBuilder builder = new StringBuilder(url);
                        // Adds "?" before the query when the URL has none, or "&" when it already
                        // has a query that does not end with a separator.
                        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
                            builder.append("?");
                        } else if (!url.endsWith("?") && !url.endsWith("&")) {
                            // For example, a URL that ends in ? gets nothing appended, while
                            // a/b?x=1 gets & before the new values.
                            builder.append("&");
                        }
                        // scene and id are appended without encoding, so special characters in
                        // them reach the link as they are.
                        PoplayerHelper.openPoplayer(builder.append("scene=").append(reqScene)
                                .append("&id=").append(reqShareId).append("&type=share")
                                .toString());
                    }
                    // Both fields are cleared after every response, shown or not, so each scene
                    // triggers at most one request result.
                    PoplayerHelper.shareId = null;
                    PoplayerHelper.scene = null;
                }

                // Leaves scene and shareId unchanged, so a later requestPoplayer call sends them
                // again.
                @Override
                public final void onSessionInvalid() {
                }

                // Progress reports are ignored and change no state.
                @Override
                public final void onUIProgress(Object obj, String s, int i, int i2) {
                }
            });
        }
    }
}

package com.alibaba.wireless.share;

import android.net.Uri;
import android.text.TextUtils;

import app.share.token.ShareTokenHelper;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.mtop.ShowPoplayerResponseData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.RequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SharePoplayerUtil {
    /**
     * Set by callers before isShowPoplayer; a null or empty value makes that call return at once
     * without a request.
     */
    public static String scene;
    public static String businessId;

    /**
     * Returns without a request when scene is empty. A null businessId becomes an empty string, so
     * neither the request nor the appended id= carries null. The answer arrives later in the
     * listener, not as a return value.
     */
    public static void isShowPoplayer() {
        if (TextUtils.isEmpty(scene)) {
            return;
        }

        if (businessId == null) {
            businessId = "";
        }

        // The callback uses the values of this request, not the statics that a later call or a
        // caller may have changed meanwhile.
        final String reqScene = scene;
        final String reqBusinessId = businessId;
        ShareRequestApi.requestShowPoplayer(reqBusinessId, reqScene, new RequestListener<ShowPoplayerResponseData>() {

            @Override
            public void onUIDataArrive(Object source, ShowPoplayerResponseData data) {
                if (data != null && data.isSuccess()) {
                    if (data.isShow() && !TextUtils.isEmpty(data.getUrl())) {
                        String url = data.getUrl();
                        StringBuilder newUrl = new StringBuilder(url);
                        // Picks the separator: a URL without '?' gets '?', one already ending in
                        // '?' or '&' gets none, and any other gets '&'. Example with scene s and
                        // id 7: "a" becomes "a?scene=s&id=7&type=share", while "a?x=1" becomes
                        // "a?x=1&scene=s&id=7&type=share".
                        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
                            newUrl.append("?");
                        } else if (!url.endsWith("?") && !url.endsWith("&")) {
                            newUrl.append("&");
                        }
                        newUrl.append("scene=").append(reqScene)
                                .append("&id=").append(reqBusinessId)
                                .append("&type=share");
                        showPoplayer(newUrl.toString());
                    }
                }
                // Both statics are cleared whatever the response says, so each new request needs
                // scene set again; onUIProgress and onSessionInvalid leave them as they were.
                businessId = null;
                scene = null;
            }

            @Override
            public void onUIProgress(Object source, String message, int progress, int total) {

            }

            @Override
            public void onSessionInvalid() {

            }
        });
    }

    /**
     * The config holds only url and type webview, so toPopLayerScheme takes its default url branch
     * and adds enqueue=true and openType=directly.
     */
    private static void showPoplayer(String url) {
        JSONObject object = new JSONObject();
        object.put("url", url);
        object.put("type", "webview");

        String scheme = toPopLayerScheme(object.toJSONString());
        ShareTokenHelper.sendPopLayerEvent(AppUtil.getApplication(), scheme, "");
    }

    public static String toPopLayerScheme(String config) {
        try {
            JSONObject json = JSONObject.parseObject(config);
            String url = json.getString("url");
            String weexUrl = json.getString("weexUrl");
            String imgUrl = json.getString("imgUrl");
            String enablePercent = json.getString("enablePercent");
            String layerType = json.getString("layerType");
            String forcePopRespectingPriority = json.getString("forcePopRespectingPriority");
            String modalThreshold = json.getString("modalThreshold");
            String type = json.getString("type");
            String priority = json.getString("priority");
            String enableHardwareAcceleration = json.getString("enableHardwareAcceleration");
            String uuid = json.getString("uuid");
            String enqueue = json.getString("enqueue");
            String paramContains = json.getString("paramContains");
            String times = json.getString("times");
            String startTime = json.getString("startTime");
            String endTime = json.getString("endTime");
            String showCloseBtn = json.getString("showCloseBtn");
            String embed = json.getString("embed");
            String openType = json.getString("openType");
            String imgFillMode = json.getString("imgFillMode");
            StringBuilder result = new StringBuilder()
                    .append("poplayer://alipoplayer?params=");
            // Only one address goes into params, chosen by type: weex takes weexUrl, image takes
            // imgUrl, and anything else, including a missing type, takes url.
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imgUrl)) {
                StringBuilder params = new StringBuilder();
                if ("weex".equals(type)) {
                    params.append("{\"weexUrl\":\"").append(weexUrl).append("\"}");
                } else if ("image".equals(type)) {
                    params.append("{\"imgUrl\":\"").append(imgUrl).append("\"");
                    if (!TextUtils.isEmpty(imgFillMode)) {
                        params.append(",\"imgFillMode\":\"").append(imgFillMode).append("\"");
                    }
                    params.append("}");
                } else {
                    params.append("{\"url\":\"").append(url).append("\"");
                    if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                        // Written without quotes, so the value becomes a JSON literal such as
                        // true; the same value is also added again as a query parameter further
                        // down.
                        params.append(",\"enableHardwareAcceleration\":").append(enableHardwareAcceleration);
                    }
                    params.append("}");
                }
                // Only params and paramContains are URL-encoded. Every other later query value is
                // appended raw, so it must already be query-safe.
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch below is
                    // not reached in practice.
                    result.append(URLEncoder.encode(params.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
                if (!TextUtils.isEmpty(enablePercent)) {
                    result.append("&enablePercent=").append(enablePercent);
                }
                if (!TextUtils.isEmpty(layerType)) {
                    result.append("&layerType=").append(layerType);
                }
                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    result.append("&forcePopRespectingPriority=").append(forcePopRespectingPriority);
                }
                if (!TextUtils.isEmpty(modalThreshold)) {
                    result.append("&modalThreshold=").append(modalThreshold);
                }
                if (!TextUtils.isEmpty(type)) {
                    result.append("&type=").append(type);
                }
                if (!TextUtils.isEmpty(priority)) {
                    result.append("&priority=").append(priority);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    result.append("&uuid=").append(uuid);
                }
                if (!TextUtils.isEmpty(imgFillMode)) {
                    result.append("&imgFillMode=").append(imgFillMode);
                }
                // enqueue defaults to true when absent, and openType below defaults to directly,
                // so every non-empty result carries both parameters.
                if (!TextUtils.isEmpty(enqueue)) {
                    result.append("&enqueue=").append(enqueue);
                } else {
                    result.append("&enqueue=true");
                }
                if (!TextUtils.isEmpty(paramContains)) {
                    // Uri.encode writes a space as %20, whereas URLEncoder above writes it as +.
                    result.append("&paramContains=").append(Uri.encode(paramContains));
                }
                if (!TextUtils.isEmpty(times)) {
                    result.append("&times=").append(times);
                }
                if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                    result.append("&enableHardwareAcceleration=").append(enableHardwareAcceleration);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    result.append("&startTime=").append(startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    result.append("&endTime=").append(endTime);
                }
                if (!TextUtils.isEmpty(showCloseBtn)) {
                    result.append("&showCloseBtn=").append(showCloseBtn);
                }
                if (!TextUtils.isEmpty(embed)) {
                    result.append("&embed=").append(embed);
                }
                if (!TextUtils.isEmpty(openType)) {
                    result.append("&openType=").append(openType);
                } else {
                    result.append("&openType=").append("directly");
                }
                return result.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no address was given or when an exception was swallowed above.
        return "";
    }
}

package com.alibaba.wireless.rehoboam.runtime.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AliPopLayerUtil {
    /**
     * Prefix of every scheme string built here.
     */
    public static final String POP_SCHEME = "poplayer://";
    private ShowUICallBack callback;

    /**
     * Copies each listed key that has a non-empty value in the url's query string into params,
     * overwriting any value already there. For example, "...?priority=5&type=image" sets priority
     * to "5" and type to "image". An empty url or null params does nothing, and keys outside the
     * list are ignored.
     */
    public void checkParams(JSONObject params, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (params == null) {
            return;
        }
        List<String> keys = new ArrayList<String>();
        keys.add("enablePercent");
        keys.add("layerType");
        keys.add("forcePopRespectingPriority");
        keys.add("modalThreshold");
        keys.add("type");
        keys.add("priority");
        keys.add("enableHardwareAcceleration");
        keys.add("uuid");
        keys.add("enqueue");
        keys.add("paramContains");
        keys.add("times");
        keys.add("startTime");
        keys.add("endTime");
        keys.add("showCloseBtn");
        keys.add("embed");
        keys.add("openType");
        keys.add("imgFillMode");
        Uri uri = Uri.parse(url);
        for (int i = 0; i < keys.size(); i++) {
            String value = uri.getQueryParameter(keys.get(i));
            if (!TextUtils.isEmpty(value)) {
                params.put(keys.get(i), value);
            }
        }
    }

    public void closePop(String paramString) {
        // The popup layer receives the close request in the "param" extra through
        // LocalBroadcastManager, so only receivers inside this app process see it.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.close");
        intent.putExtra("param", paramString);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    /**
     * Runs on the main thread. Show and close are exclusive branches, while message is tested on
     * its own. Events are dropped whenever callback is null, as after the old-protocol sendPop.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShowUIEvent event) {
        if (ShowUIEvent.UIEVENT_SHOW.equals(event.getEventType())) {
            if (callback != null) {
                callback.onShow(event);
            }
        } else if (ShowUIEvent.UIEVENT_CLOSE.equals(event.getEventType())) {
            if (callback != null) {
                callback.onClose(event);
            }
        }
        if (ShowUIEvent.UIEVENT_MESSAGE.equals(event.getEventType())) {
            if (callback != null) {
                callback.onMessage(event);
            }

        }
    }

    /**
     * The second argument goes into the "event" extra and the third into "param"; a null or empty
     * paramString is sent as "".
     */
    public void sendPop(final Context context, final String event, final String paramString,
                        ShowUICallBack callback) {
        this.callback = callback;
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", event);
        if (TextUtils.isEmpty(paramString)) {
            intent.putExtra("param", "");
        } else {
            intent.putExtra("param", paramString);
        }

        // Registration happens only when this instance is not yet registered, so repeated sendPop
        // calls before finish reuse the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The broadcast goes out only after subscription, so this instance is already on the bus
        // when the popup starts reporting events.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Calls InteractiveManager.showUI on the main thread. When already on it, the call is direct;
     * otherwise the call is posted to the main handler and this method returns before the UI is
     * shown. Exceptions from showUI are printed and swallowed, so the caller gets no error signal.
     * No EventBus registration happens here; the callback goes straight to showUI.
     */
    public void showTouch(final String url, final int duration, final ShowUICallBack callback) {

        this.callback = callback;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                InteractiveManager.getInstance().showUI(url, duration, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Handler_.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        InteractiveManager.getInstance().showUI(url, duration, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 旧协议转成新协议
     */
    public String toPopLayerScheme(String jsonSchels) {
        try {
            JSONObject obj = JSON.parseObject(jsonSchels);
            String url = obj.getString("url");
            String weexUrl = obj.getString("weexUrl");
            String imgUrl = obj.getString("imgUrl");
            String enablePercent = obj.getString("enablePercent");
            String layerType = obj.getString("layerType");
            String forcePopRespectingPriority = obj.getString("forcePopRespectingPriority");
            String modalThreshold = obj.getString("modalThreshold");
            String type = obj.getString("type");
            String priority = obj.getString("priority");
            String enableHardwareAcceleration = obj.getString("enableHardwareAcceleration");
            String uuid = obj.getString("uuid");
            String enqueue = obj.getString("enqueue");
            String paramContains = obj.getString("paramContains");
            String times = obj.getString("times");
            String startTime = obj.getString("startTime");
            String endTime = obj.getString("endTime");
            String showCloseBtn = obj.getString("showCloseBtn");
            String embed = obj.getString("embed");
            String openType = obj.getString("openType");
            String imgFillMode = obj.getString("imgFillMode");
            StringBuilder scheme = new StringBuilder(POP_SCHEME + "alipoplayer?params=");
            // At least one of the three urls must be non-empty, even one the chosen type does not
            // use.
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imgUrl)) {

                StringBuilder sb = new StringBuilder();
                if ("weex".equals(type)) {
                    sb.append("{\"weexUrl\":\"");
                    sb.append(weexUrl);
                    sb.append("\"}");
                } else if ("image".equals(type)) {
                    sb.append("{\"imgUrl\":\"");
                    sb.append(imgUrl);
                    sb.append("\"");
                    if (!TextUtils.isEmpty(imgFillMode)) {
                        sb.append(",\"imgFillMode\":\"");
                        sb.append(imgFillMode);
                        sb.append("\"");
                    }
                    sb.append("}");
                } else {
                    sb.append("{\"url\":\"");
                    sb.append(url);
                    sb.append("\"");
                    if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                        sb.append(",\"enableHardwareAcceleration\":");
                        sb.append(enableHardwareAcceleration);
                    }
                    sb.append("}");
                }
                try {
                    // The JSON block and paramContains are URL-encoded; the other values appended
                    // after it go in raw, so they must not themselves contain & or =.
                    String params = URLEncoder.encode(sb.toString(), "UTF-8");
                    scheme.append(params);
                } catch (UnsupportedEncodingException e) {
                }
                // Each optional parameter below is appended only when non-empty, in this fixed
                // order. The exceptions are enqueue and openType, which fall back to true and
                // directly.
                if (!TextUtils.isEmpty(enablePercent)) {
                    scheme.append("&enablePercent=");
                    scheme.append(enablePercent);
                }

                if (!TextUtils.isEmpty(layerType)) {
                    scheme.append("&layerType=");
                    scheme.append(layerType);
                }

                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    scheme.append("&forcePopRespectingPriority=");
                    scheme.append(forcePopRespectingPriority);
                }

                if (!TextUtils.isEmpty(modalThreshold)) {
                    scheme.append("&modalThreshold=");
                    scheme.append(modalThreshold);
                }

                if (!TextUtils.isEmpty(type)) {
                    scheme.append("&type=");
                    scheme.append(type);
                }

                if (!TextUtils.isEmpty(priority)) {
                    scheme.append("&priority=");
                    scheme.append(priority);
                }

                if (!TextUtils.isEmpty(uuid)) {
                    scheme.append("&uuid=");
                    scheme.append(uuid);
                }

                // imgFillMode is sent as a query parameter whatever the type, in addition to its
                // copy inside the image JSON block.
                if (!TextUtils.isEmpty(imgFillMode)) {
                    scheme.append("&imgFillMode=");
                    scheme.append(imgFillMode);
                }

                if (!TextUtils.isEmpty(enqueue)) {
                    scheme.append("&enqueue=");
                    scheme.append(enqueue);
                } else {
                    scheme.append("&enqueue=true");
                }

                if (!TextUtils.isEmpty(paramContains)) {
                    scheme.append("&paramContains=");
                    // Uri.encode escapes reserved characters, so the value survives as a single
                    // query parameter.
                    scheme.append(Uri.encode(paramContains));
                }

                if (!TextUtils.isEmpty(times)) {
                    scheme.append("&times=");
                    scheme.append(times);
                }

                if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                    scheme.append("&enableHardwareAcceleration=");
                    scheme.append(enableHardwareAcceleration);
                }

                if (!TextUtils.isEmpty(startTime)) {
                    scheme.append("&startTime=");
                    scheme.append(startTime);
                }

                if (!TextUtils.isEmpty(endTime)) {
                    scheme.append("&endTime=");
                    scheme.append(endTime);
                }

                if (!TextUtils.isEmpty(showCloseBtn)) {
                    scheme.append("&showCloseBtn=");
                    scheme.append(showCloseBtn);
                }

                if (!TextUtils.isEmpty(embed)) {
                    scheme.append("&embed=");
                    scheme.append(embed);
                }

                if (!TextUtils.isEmpty(openType)) {
                    scheme.append("&openType=");
                    scheme.append(openType);
                } else {
                    scheme.append("&openType=");
                    scheme.append("directly");
                }

                return scheme.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * 老协议跳转
     */
    public void sendPop(Context context, String url,
            String type, String enableHardwareAcceleration, String paramString) {
        StringBuilder builder = new StringBuilder(POP_SCHEME);
        if (!TextUtils.isEmpty(url)) {
            builder.append("alipoplayer?params=");
            StringBuilder sb = new StringBuilder();
            sb.append("{\"url\":\"");
            sb.append(url);
            sb.append("\"");
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                sb.append(",\"enableHardwareAcceleration\":");
                sb.append(enableHardwareAcceleration);
            }
            sb.append("}");
            try {
                String params = URLEncoder.encode(sb.toString(), "UTF-8");
                builder.append(params);
            } catch (UnsupportedEncodingException e) {
            }
            if (!TextUtils.isEmpty(type)) {
                builder.append("&type=");
                builder.append(type);
            }
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                builder.append("&enableHardwareAcceleration=");
                builder.append(enableHardwareAcceleration);
            }
            builder.append("&openType=");
            builder.append("directly");
            builder.append("&enqueue=true");
        }
        sendPop(context, builder.toString(), paramString, null);
    }

    public void closeTouch(String container) {
        // Closes the touch UI identified by its container through InteractiveManager; no broadcast
        // is involved.
        InteractiveManager.getInstance().closeUI(container);
    }

    public void finish() {
        // Unregisters from EventBus, so this instance stops receiving ShowUIEvents.
        EventBus.getDefault().unregister(this);
    }

}

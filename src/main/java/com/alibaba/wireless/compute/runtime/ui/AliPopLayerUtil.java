package com.alibaba.wireless.compute.runtime.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.runtime.RunningUI;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AliPopLayerUtil {
    public static final String POP_SCHEME = "poplayer://";
    /**
     * Only one callback is kept: each sendPop or ShowTouch call replaces it, so events from an
     * earlier pop reach the newest callback.
     */
    private ShowUICallBack callback;

    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }

    /**
     * event goes into the event extra and param into the param extra, with a null or empty param
     * turned into an empty string. callBack may be null, and events then arrive but are dropped.
     */
    public void sendPop(Context context, String event, String param, ShowUICallBack callBack) {
        this.callback = callBack;
        Intent popIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        popIntent.putExtra("event", event);
        if (TextUtils.isEmpty(param)) {
            popIntent.putExtra("param", "");
        } else {
            popIntent.putExtra("param", param);
        }
        // Registers for ShowUIEvent before broadcasting, so a show or close event posted right
        // away is not missed. A later call keeps the existing registration, and finish() must be
        // called to unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(popIntent);

    }

    /**
     * Copies each listed query parameter that is non-empty in uri into event as a string,
     * overwriting any value already under that key; an empty uri or a null event does nothing. The
     * seventeen names are the same query keys toPopLayerScheme can append after params, so a URL
     * it builds maps back into event, all except the params payload.
     */
    public void checkParams(JSONObject event, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (event == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("enablePercent");
        list.add("layerType");
        list.add("forcePopRespectingPriority");
        list.add("modalThreshold");
        list.add("type");
        list.add("priority");
        list.add("enableHardwareAcceleration");
        list.add("uuid");
        list.add("enqueue");
        list.add("paramContains");
        list.add("times");
        list.add("startTime");
        list.add("endTime");

        list.add("showCloseBtn");
        list.add("embed");
        list.add("openType");
        list.add("imgFillMode");

        // getQueryParameter decodes percent escapes, so a paramContains written with Uri.encode
        // comes back in its plain form.
        Uri data = Uri.parse(uri);
        for (int i = 0; i < list.size(); i++) {
            String attr = data.getQueryParameter(list.get(i));
            if (!TextUtils.isEmpty(attr)) {
                event.put(list.get(i), attr);
            }
        }

    }

    /**
     * Broadcasts the close action with the RunningUI's handler serialized by fastjson as the param
     * extra, so ui must not be null. It uses the application context and leaves the EventBus
     * registration as it is.
     */
    public void closePop(RunningUI ui) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.close");
        intent.putExtra("param", JSON.toJSONString(ui.getUIHandler()));
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }


    /**
     * Stores callBack for onEvent and also passes it directly to InteractiveManager.showUI. Unlike
     * sendPop it does not register on EventBus, so onEvent delivers only if an earlier sendPop
     * registered this object.
     */
    public void ShowTouch(String event, ShowUICallBack callBack){
        this.callback = callBack;
        InteractiveManager.getInstance().showUI(event, callBack);
    }

    /**
     * After this, onEvent stops firing for this object until a later sendPop registers it again.
     */
    public void finish(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when runningUI or its handler is null; otherwise it closes the handler's
     * container through InteractiveManager.
     */
    public void closeTouch(RunningUI runningUI){
        if(runningUI != null && runningUI.getUIHandler() != null){
            InteractiveManager.getInstance().closeUI(runningUI.getUIHandler().getContainer());
        }
    }

    /**
     * Runs on the main thread. Show and close go to onShow and onClose, message is checked
     * separately and goes to onMessage, and any other type, or a null callback, is ignored.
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


    public void sendPop(Context context, String imgUrl, String openType, String enableHardwareAcceleration, String param) {
        StringBuilder url = new StringBuilder();
        url.append(POP_SCHEME);

        if (!TextUtils.isEmpty(imgUrl)) {

            url.append("alipoplayer?params=");

            StringBuilder params = new StringBuilder();
            params.append("{");
            params.append("\"url\":");
            params.append("\"");
            params.append(imgUrl);
            params.append("\"");
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                params.append(",");
                params.append("\"enableHardwareAcceleration\":");
                // Written without quotes, so the value must be a JSON literal such as true or
                // false for the payload to parse.
                params.append(enableHardwareAcceleration);
            }
            params.append("}");


            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                url.append(URLEncoder.encode(params.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }


            if (!TextUtils.isEmpty(openType)) {
                url.append("&");
                url.append("type=");
                url.append(openType);
            }

            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                url.append("&");
                url.append("enableHardwareAcceleration=");
                url.append(enableHardwareAcceleration);
            }

            // For a non-empty imgUrl, openType=directly and enqueue=true are always added, with no
            // way to override them here.
            url.append("&");
            url.append("openType=");
            url.append("directly");

            url.append("&");
            url.append("enqueue=");
            url.append("true");
        }

        sendPop(context, url.toString(), param, null);
    }


    public String toPopLayerScheme(String params) {
        try {
            // Any exception while reading params, such as from malformed JSON, falls to the catch
            // below and ends in the empty-string return.
            JSONObject jsonObj = JSONObject.parseObject(params);
            String imgUrl = jsonObj.getString("url");
            String weexUrl = jsonObj.getString("weexUrl");
            String imageUrl = jsonObj.getString("imgUrl");
            String enablePercent = jsonObj.getString("enablePercent");
            String layerType = jsonObj.getString("layerType");
            String forcePopRespectingPriority = jsonObj.getString("forcePopRespectingPriority");
            String modalThreshold = jsonObj.getString("modalThreshold");
            // type chooses the payload shape and is also echoed as the type query parameter.
            String openType = jsonObj.getString("type");
            String priority = jsonObj.getString("priority");
            String enableHardwareAcceleration = jsonObj.getString("enableHardwareAcceleration");
            String uuid = jsonObj.getString("uuid");
            String enqueue = jsonObj.getString("enqueue");
            String paramContains = jsonObj.getString("paramContains");
            String times = jsonObj.getString("times");
            String startTime = jsonObj.getString("startTime");
            String endTime = jsonObj.getString("endTime");

            String showCloseBtn = jsonObj.getString("showCloseBtn");
            String embed = jsonObj.getString("embed");
            // The JSON key openType, unlike type, only fills the openType query parameter, which
            // defaults to directly.
            String openTypeDirectly = jsonObj.getString("openType");
            String imgFillMode = jsonObj.getString("imgFillMode");

            StringBuilder url = new StringBuilder();
            url.append(POP_SCHEME);

            // One non-empty URL of the three is enough to build the scheme; the branch below then
            // embeds whichever one type selects.
            if (!TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imageUrl)) {

                url.append("alipoplayer?params=");

                StringBuilder params1 = new StringBuilder();

                if ("weex".equals(openType)) {
                    params1.append("{");
                    params1.append("\"weexUrl\":");
                    params1.append("\"");
                    params1.append(weexUrl);
                    params1.append("\"");
                    params1.append("}");
                } else if ("image".equals(openType)) {
                    params1.append("{");
                    params1.append("\"imgUrl\":");
                    params1.append("\"");
                    params1.append(imageUrl);
                    params1.append("\"");

                    // imgFillMode goes into the image payload here and is also added as a query
                    // parameter further down, whatever type is.
                    if (!TextUtils.isEmpty(imgFillMode)) {
                        params1.append(",");
                        params1.append("\"imgFillMode\":");
                        params1.append("\"");
                        params1.append(imgFillMode);
                        params1.append("\"");
                    }

                    params1.append("}");

                } else {
                    params1.append("{");
                    params1.append("\"url\":");
                    params1.append("\"");
                    params1.append(imgUrl);
                    params1.append("\"");
                    if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                        params1.append(",");
                        params1.append("\"enableHardwareAcceleration\":");
                        params1.append(enableHardwareAcceleration);
                    }
                    params1.append("}");
                }


                try {
                    // The payload is percent-encoded, but most of the extra query values below
                    // are appended raw.
                    url.append(URLEncoder.encode(params1.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }

                // Apart from paramContains, these values are appended as given, so each should
                // already be safe inside a query string.
                if (!TextUtils.isEmpty(enablePercent)) {
                    url.append("&");
                    url.append("enablePercent=");
                    url.append(enablePercent);
                }

                if (!TextUtils.isEmpty(layerType)) {
                    url.append("&");
                    url.append("layerType=");
                    url.append(layerType);
                }

                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    url.append("&");
                    url.append("forcePopRespectingPriority=");
                    url.append(forcePopRespectingPriority);
                }

                if (!TextUtils.isEmpty(modalThreshold)) {
                    url.append("&");
                    url.append("modalThreshold=");
                    url.append(modalThreshold);
                }

                if (!TextUtils.isEmpty(openType)) {
                    url.append("&");
                    url.append("type=");
                    url.append(openType);
                }

                if (!TextUtils.isEmpty(priority)) {
                    url.append("&");
                    url.append("priority=");
                    url.append(priority);
                }


                if (!TextUtils.isEmpty(uuid)) {
                    url.append("&");
                    url.append("uuid=");
                    url.append(uuid);
                }

                if (!TextUtils.isEmpty(imgFillMode)) {
                    url.append("&");
                    url.append("imgFillMode=");
                    url.append(imgFillMode);
                }


                // With no enqueue value the URL still carries enqueue=true, matching the
                // five-argument sendPop.
                if (!TextUtils.isEmpty(enqueue)) {
                    url.append("&");
                    url.append("enqueue=");
                    url.append(enqueue);
                } else {
                    url.append("&");
                    url.append("enqueue=");
                    url.append("true");
                }


                if (!TextUtils.isEmpty(paramContains)) {
                    url.append("&");
                    url.append("paramContains=");
                    // paramContains is the one extra value escaped with Uri.encode, and
                    // getQueryParameter in checkParams reverses it.
                    url.append(Uri.encode(paramContains));
                }


                if (!TextUtils.isEmpty(times)) {
                    url.append("&");
                    url.append("times=");
                    url.append(times);
                }


                // In the default branch enableHardwareAcceleration appears twice, inside the
                // payload and as this query parameter.
                if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                    url.append("&");
                    url.append("enableHardwareAcceleration=");
                    url.append(enableHardwareAcceleration);
                }

                if (!TextUtils.isEmpty(startTime)) {
                    url.append("&");
                    url.append("startTime=");
                    url.append(startTime);
                }

                if (!TextUtils.isEmpty(endTime)) {
                    url.append("&");
                    url.append("endTime=");
                    url.append(endTime);
                }

                if (!TextUtils.isEmpty(showCloseBtn)) {
                    url.append("&");
                    url.append("showCloseBtn=");
                    url.append(showCloseBtn);
                }

                if (!TextUtils.isEmpty(embed)) {
                    url.append("&");
                    url.append("embed=");
                    url.append(embed);
                }

                if (!TextUtils.isEmpty(openTypeDirectly)) {
                    url.append("&");
                    url.append("openType=");
                    url.append(openTypeDirectly);
                } else {
                    url.append("&");
                    url.append("openType=");
                    url.append("directly");
                }


                return url.toString();

            }
        } catch (Exception e) {
        }


        return "";
    }

}

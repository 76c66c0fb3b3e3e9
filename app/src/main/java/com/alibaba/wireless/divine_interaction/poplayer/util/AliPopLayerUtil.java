package com.alibaba.wireless.divine_interaction.poplayer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 弹层工具类
 */
public final class AliPopLayerUtil {

    private static transient ISurgeon $surgeonFlag;

    public static final String POP_SCHEME = "poplayer://";

    private AliPopLayerUtil() {}

    public static void showPoplayer(String url){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{url});
            return;
        }
        // A url containing weex=true becomes {"weexUrl":url,"type":"weex"}, and any other url
        // becomes {"url":url,"type":"webview"}. The result of toPopLayerScheme is sent even when
        // it is empty, with an empty param.
        JSONObject jsonObject = new JSONObject();
        if (url.contains("weex=true")) {
            jsonObject.put("weexUrl", "" + url);
            jsonObject.put("type", "weex");
        } else {
            jsonObject.put("url", "" + url);
            jsonObject.put("type", "webview");
        }
        String originaPopLayerUrl = AliPopLayerUtil.toPopLayerScheme(jsonObject.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), originaPopLayerUrl, "");
    }

    /**
     * 发送弹层广播
     *
     * @param context
     * @param event
     * @param param
     */
    public static void sendPop(Context context, String event, String param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, event, param});
            return;
        }
        // LocalBroadcastManager delivers only to receivers registered in this process for this
        // action. A null or empty param is sent as "", so receivers always find the extra.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", event);
        if (TextUtils.isEmpty(param)) {
            intent.putExtra("param", "");
        } else {
            intent.putExtra("param", param);
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    public static void sendPop(Context context, String url, String type, String enableHardwareAcceleration,
                               String param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, url, type, enableHardwareAcceleration, param});
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(POP_SCHEME);
        if (!TextUtils.isEmpty(url)) {
            stringBuilder.append("alipoplayer?params=");
            StringBuilder valueBuilder = new StringBuilder();
            valueBuilder.append("{\"url\":\"").append(url).append("\"");
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                valueBuilder.append(",\"enableHardwareAcceleration\":").append(enableHardwareAcceleration);
            }
            valueBuilder.append("}");
            // UTF-8 is a charset every Java platform supports, so this catch is not expected to
            // run; if it did, the params value would be left empty.
            try {
                stringBuilder.append(URLEncoder.encode(valueBuilder.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //skip
            }
            if (!TextUtils.isEmpty(type)) {
                stringBuilder.append("&type=").append(type);
            }
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                stringBuilder.append("&enableHardwareAcceleration=").append(enableHardwareAcceleration);
            }
            stringBuilder.append("&openType=directly&enqueue=true");
        }
        sendPop(context, stringBuilder.toString(), param);
    }

    /**
     * 将仅用json表达的poplayer规则转换成poplayer原始规则
     *
     * @param poplayerJsonRule poplayer的json规则
     * @return poplayer的原始规则
     */
    public static String toPopLayerScheme(String poplayerJsonRule) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{poplayerJsonRule});
        }
        // Any exception, such as unparsable JSON, gives an empty string, and so does a rule with
        // no url, weexUrl or imgUrl. getString returns null for absent keys, and TextUtils.isEmpty
        // treats null as empty.
        try {
            JSONObject paramObj = JSONObject.parseObject(poplayerJsonRule);
            String url = paramObj.getString("url");
            String weexUrl = paramObj.getString("weexUrl");
            String imgUrl = paramObj.getString("imgUrl");
            String enablePercent = paramObj.getString("enablePercent");
            String layerType = paramObj.getString("layerType");
            String forcePopRespectingPriority = paramObj.getString("forcePopRespectingPriority");
            String modalThreshold = paramObj.getString("modalThreshold");
            String type = paramObj.getString("type");
            String priority = paramObj.getString("priority");
            String enableHardwareAcceleration = paramObj.getString("enableHardwareAcceleration");
            String uuid = paramObj.getString("uuid");
            String enqueue = paramObj.getString("enqueue");
            String paramContains = paramObj.getString("paramContains");
            String times = paramObj.getString("times");
            String startTime = paramObj.getString("startTime");
            String endTime = paramObj.getString("endTime");
            String showCloseBtn = paramObj.getString("showCloseBtn");
            String embed = paramObj.getString("embed");
            String openType = paramObj.getString("openType");
            String imgFillMode = paramObj.getString("imgFillMode");

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(POP_SCHEME).append("alipoplayer?params=");
            // Only type decides which JSON goes into params. weex keeps weexUrl, image keeps
            // imgUrl and an optional imgFillMode, and anything else keeps url and the optional
            // hardware flag.
            if(!TextUtils.isEmpty(url) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imgUrl)) {
                StringBuilder valueBuilder = new StringBuilder();
                if("weex".equals(type)) {
                    valueBuilder.append("{\"weexUrl\":\"").append(weexUrl).append("\"}");
                } else if("image".equals(type)) {
                    valueBuilder.append("{\"imgUrl\":\"").append(imgUrl).append("\"");
                    if(!TextUtils.isEmpty(imgFillMode)) {
                        valueBuilder.append(",\"imgFillMode\":\"").append(imgFillMode).append("\"");
                    }
                    valueBuilder.append("}");
                } else {
                    valueBuilder.append("{\"url\":\"").append(url).append("\"");
                    if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                        valueBuilder.append(",\"enableHardwareAcceleration\":").append(enableHardwareAcceleration);
                    }
                    valueBuilder.append("}");
                }
                // As in sendPop, UTF-8 is always supported, so this catch is not expected to run.
                try {
                    stringBuilder.append(URLEncoder.encode(valueBuilder.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // skip
                }
                // Options are added in this fixed order and only when non-empty. Their values are
                // added as they are, except paramContains, which goes through Uri.encode.
                if (!TextUtils.isEmpty(enablePercent)) {
                    stringBuilder.append("&enablePercent=").append(enablePercent);
                }
                if (!TextUtils.isEmpty(layerType)) {
                    stringBuilder.append("&layerType=").append(layerType);
                }
                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    stringBuilder.append("&forcePopRespectingPriority=").append(forcePopRespectingPriority);
                }
                if (!TextUtils.isEmpty(modalThreshold)) {
                    stringBuilder.append("&modalThreshold=").append(modalThreshold);
                }
                if (!TextUtils.isEmpty(type)) {
                    stringBuilder.append("&type=").append(type);
                }
                if (!TextUtils.isEmpty(priority)) {
                    stringBuilder.append("&priority=").append(priority);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    stringBuilder.append("&uuid=").append(uuid);
                }
                if (!TextUtils.isEmpty(imgFillMode)) {
                    stringBuilder.append("&imgFillMode=").append(imgFillMode);
                }
                if (!TextUtils.isEmpty(enqueue)) {
                    stringBuilder.append("&enqueue=").append(enqueue);
                } else {
                    stringBuilder.append("&enqueue=").append("true");
                }
                if (!TextUtils.isEmpty(paramContains)) {
                    stringBuilder.append("&paramContains=").append(Uri.encode(paramContains));
                }
                if (!TextUtils.isEmpty(times)) {
                    stringBuilder.append("&times=").append(times);
                }
                if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                    stringBuilder.append("&enableHardwareAcceleration=").append(enableHardwareAcceleration);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    stringBuilder.append("&startTime=").append(startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    stringBuilder.append("&endTime=").append(endTime);
                }
                if (!TextUtils.isEmpty(showCloseBtn)) {
                    stringBuilder.append("&showCloseBtn=").append(showCloseBtn);
                }
                if (!TextUtils.isEmpty(embed)) {
                    stringBuilder.append("&embed=").append(embed);
                }
                if (!TextUtils.isEmpty(openType)) {
                    stringBuilder.append("&openType=").append(openType);
                } else {
                    stringBuilder.append("&openType=").append("directly");
                }
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            //skip
        }
        return "";
    }

    public static String getTTID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[0]);
        }

        // Joins the channel code and getV5Version with a fixed infix between them; neither part is
        // checked or escaped.
        return AppUtils.getChannelCode(AppUtil.getApplication()) + "@alibaba_android_" + AliBaseApplication.getInstance().getV5Version();
    }
}

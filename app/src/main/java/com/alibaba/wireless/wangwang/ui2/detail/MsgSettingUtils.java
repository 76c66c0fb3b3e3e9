/*
 * Keeps six notification switches in step between the server and the device. syncNotifySetting
 * fetches the server's list of switch ids that are on. On success, updateLocalSwitchState turns
 * that list into a map of all six ids, where any id not in the list is false. If the upload switch
 * is on, the server values are applied locally through the five perform methods; otherwise the
 * current local values are read and sent to the server. The perform methods write to the message
 * service and to per-user and default shared preferences.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.MsgSettingQueryResponse;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;
import java.util.List;

public class MsgSettingUtils {
    private static transient ISurgeon $surgeonFlag;

    /** 新消息响提示音 */
    public static final int SWITCH_SYSTEM_MSG_DING = 4162113;
    /** 新消息响震动 */
    public static final int SWITCH_SYSTEM_MSG_SHAKE = 4162049;
    /** 聊天消息响 */
    public static final int SWITCH_CONVERSATION_DING = 4161985;
    /** 聊天消息响Vip提示音 */
    public static final int SWITCH_CONVERSATION_VIP_DING = 4161921;
    /** 聊天消息震动 */
    public static final int SWITCH_CONVERSATION_SHAKE = 4161025;
    /** 是否上传服务端 */
    public static final int SWITCH_IS_UPLOADED = 4162177;

    /**
     * 根据server返回的是否的列表，合成map
     * @param onSwitchList
     * map:
     * 4162113 新消息提示音
     * 4162049 新消息震动
     * 4161985 聊天 提示音
     * 4161025 聊天 震动
     * 4162177 是否更新服务端开关
     */
    public static HashMap<Integer, Boolean> analyzeSwitchListToMap(List<Integer> onSwitchList) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("7", new Object[]{onSwitchList});
        }
        // Every known id starts as false and only ids in the list become true, so get on any of
        // the six keys never returns null. For example, [4162113, 4162177] gives true for those
        // two and false for the other four. Ids outside the six are added as extra true entries,
        // and duplicates just set true again. onSwitchList must be non-null for the loop.
        HashMap<Integer, Boolean> map = new HashMap<>();
        map.put(SWITCH_SYSTEM_MSG_DING, false);
        map.put(SWITCH_SYSTEM_MSG_SHAKE, false);
        map.put(SWITCH_CONVERSATION_DING, false);
        map.put(SWITCH_CONVERSATION_VIP_DING, false);
        map.put(SWITCH_CONVERSATION_SHAKE, false);
        map.put(SWITCH_IS_UPLOADED, false);

        for (Integer i : onSwitchList) {
            map.put(i, true);
        }
        return map;
    }

    /**
     * 设置 消息系统提示音
     */
    public static void performMsgSystemRingButton(boolean isOpen) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{isOpen});
            return;
        }
        // Writes straight to the message service; unlike the conversation switches, no shared
        // preference is touched.
        MessageServiceImpl.getInstance().setMessageNotificationSound(isOpen);
    }


    /**
     * 设置 消息系统震动
     */
    public static void performMsgSystemVibrationButton(boolean isOpen) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{isOpen});
            return;
        }
        MessageServiceImpl.getInstance().setMessageNotificationVibrate(isOpen);
    }

    /**
     * 设置 会话消息独立提示音
     */
    public static void performConversationDingButton(boolean isOpen) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{isOpen});
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        String aliId = MemberServiceHolder.getInstance().getUserId();
        // Stores the choice under the current user's id; the value is also mirrored as ringOn in
        // the default preferences below.
        WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(aliId,isOpen);
        // Turning the conversation sound off also turns the VIP sound off, so VIP cannot stay on
        // without the base sound. Turning it on leaves VIP unchanged.
        if (!isOpen) {
            WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVipSound(aliId, false);
        }
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putBoolean("ringOn", isOpen);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor2.apply();
    }

    /**
     * 设置 会话消息独立Vip提示音
     */
    public static void performConversationVipDingButton(boolean isOpen) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{isOpen});
            return;
        }
        String aliId = MemberServiceHolder.getInstance().getUserId();
        // Only the per-user store is written; the VIP sound has no mirror in the default
        // preferences.
        WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVipSound(aliId, isOpen);
    }

    /**
     * 设置 会话消息独立震动
     */
    public static void performConversationVibrationButton(boolean isOpen) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{isOpen});
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        String aliId = MemberServiceHolder.getInstance().getUserId();
        WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(aliId,isOpen);
        SharedPreferences.Editor editor = prefs.edit();
        // Mirror key for vibration, parallel to ringOn for sound.
        editor.putBoolean("is_VibrationOn", isOpen);
        editor.apply();
    }


    /**
     * 开始同步 开关
     */
    public static void syncNotifySetting() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[0]);
            return;
        }
        // The result arrives asynchronously in onDataArrive. This method returns at once, and
        // nothing is applied locally until then.
        WWRequestApi.fetchSoundSetting(new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                MsgSettingQueryResponse msgSettingQueryResponse = ((MsgSettingQueryResponse) netResult.getData());
                // Every level of the response is null-checked, and success must be true before the
                // model list is applied. In any other case only an error is logged and the local
                // settings stay unchanged.
                if (msgSettingQueryResponse != null && msgSettingQueryResponse.getData() != null && msgSettingQueryResponse.getData().getResult() != null && msgSettingQueryResponse.getData().getResult().getSuccess()) {
                    MsgSettingUtils.updateLocalSwitchState(msgSettingQueryResponse.getData().getResult().getModel());
                } else {
                    MsgLog.e("Mtop", "MsgSettingUtils#syncNotifySetting: responseData = null!");
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                // Progress does nothing beyond the instrumentation dispatch.
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                }
            }
        });
    }

    /**
     * 根据server返回的是否的列表，更新本地服务
     * @param onSwitchList
     * 4162113 新消息提示音
     * 4162049 新消息震动
     * 4161985 聊天提示音
     * 4161025 聊天震动
     * 4162177 是否更新服务端开关
     */
    public static void updateLocalSwitchState(List<Integer> onSwitchList) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{onSwitchList});
            return;
        }
        HashMap<Integer, Boolean> map = analyzeSwitchListToMap(onSwitchList);
        // The upload switch decides the direction. When it is true, the server values win; when it
        // is false, the device state is pushed up.
        if(map.get(SWITCH_IS_UPLOADED)){
            //服务端开关本地化
            boolean switchMsgSystemRing = map.get(SWITCH_SYSTEM_MSG_DING);
            boolean switchMsgSystemVibration = map.get(SWITCH_SYSTEM_MSG_SHAKE);
            boolean switchConversationRing = map.get(SWITCH_CONVERSATION_DING);
            boolean switchConversationVipRing = map.get(SWITCH_CONVERSATION_VIP_DING);
            boolean switchConversationVibration = map.get(SWITCH_CONVERSATION_SHAKE);

            performMsgSystemRingButton(switchMsgSystemRing);
            performMsgSystemVibrationButton(switchMsgSystemVibration);
            // The conversation sound runs before the VIP sound, so the server's VIP value is the
            // one that remains. If the server has sound off and VIP on, VIP is first cleared here
            // and then set true again on the next line.
            performConversationDingButton(switchConversationRing);
            performConversationVipDingButton(switchConversationVipRing);
            performConversationVibrationButton(switchConversationVibration);

        }else{
            //本地开关上传服务端
            MessageServiceImpl messageService = MessageServiceImpl.getInstance();
            String aliId = MemberServiceHolder.getInstance().getUserId();
            WXDataPreferences wxPreferences = WXDataPreferences.getInstance(AppUtil.getApplication());


            // Keys and values are both strings: each id goes through String.valueOf, and each
            // boolean becomes "true" or "false". The upload switch itself is not included.
            HashMap<String, String> updateMap = new HashMap<>();
            updateMap.put(String.valueOf(SWITCH_SYSTEM_MSG_DING), String.valueOf(messageService.getMessageNotificationSound()));
            updateMap.put(String.valueOf(SWITCH_SYSTEM_MSG_SHAKE), String.valueOf(messageService.getMessageNotificationVibrate()));
            updateMap.put(String.valueOf(SWITCH_CONVERSATION_DING), String.valueOf(wxPreferences.getIfUserSettingSound(aliId)));
            updateMap.put(String.valueOf(SWITCH_CONVERSATION_VIP_DING), String.valueOf(wxPreferences.getIfUserSettingVipSound(aliId)));
            updateMap.put(String.valueOf(SWITCH_CONVERSATION_SHAKE), String.valueOf(wxPreferences.getIfUserSettingVibration(aliId)));

            // Local state is not changed by the reply; whatever comes back is handled only inside
            // the listener.
            WWRequestApi.updateSoundSetting(updateMap, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    // response is only logged
                    MsgLog.d("u", "onDataArrive: " + netResult);
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                    }
                }
            });
        }
    }
}

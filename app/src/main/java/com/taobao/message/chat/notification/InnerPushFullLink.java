/*
 * Reports notification show and click steps to the configured monitor adapter, but only for pushes
 * whose bundle marks them for full-link upload. Both step methods check isSample, fetch the
 * MonitorProvider from ConfigManager and build a FullLinkParam. That param carries the current
 * account's user id, the device utdid, an app key and an "infos" map holding the message id.
 * buildTraceId returns an independent random UUID string.
 */
package com.taobao.message.chat.notification;

import android.os.Bundle;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.HashMap;
import java.util.UUID;

public class InnerPushFullLink {

    private static String TAG = "InnerPushFullLink";

    /**
     * A missing account leaves userId as "", and a null conversationId becomes "" before reaching
     * the builder. mid is passed unchanged, nested as extendParamsMap["infos"]["mid"].
     */
    private static FullLinkParam buildBaseFullLinkParam(String mid, String conversationId, String inPushParam, String trackId) {
        IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
        String userId = "";
        if (account != null) userId = String.valueOf(account.getUserId());
        if (conversationId == null) conversationId = "";
        HashMap<String, Object> extendParamsMap = new HashMap<>();
        HashMap<String, Object> infosMap = new HashMap<>();
        infosMap.put("mid", mid);
        extendParamsMap.put("infos", infosMap);
        return new FullLinkParam.Builder(4, conversationId, "5", "1", inPushParam,trackId, "1000", 0)
                .userId(userId)
                .deviceId(Env.getUtdid())//设备utdid
                .appKey(Env.getAppKey("im_cc"))//标识消息类型的appkey。
                .tileExt(extendParamsMap)//扩展字段
                .build();
    }

    private static boolean isSample(Bundle bundle) {
        // A null bundle throws inside the try and is logged, so it counts as not sampled; only the
        // exact string "3" under "isPrint" returns true.
        try {
            String isPrint = bundle.getString("isPrint");
            if ("3".equals(isPrint)) {//3 表示需要上传这条消息的全链路
                return true;
            }
        } catch (Exception e) {
            MessageLog.e(TAG, e.toString());
        }
        return false;
    }

    public static void notificationClickStep(String trackId, String inPushParam, Bundle bundle) {
        if (isSample(bundle)) {
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorAdapter != null) {
                // The two step methods differ only in the third argument, "2" here and "1" in
                // notificationShowStep. When no monitor adapter is configured, reporting is
                // skipped silently.
                FullLinkParam fullLinkParam = buildBaseFullLinkParam(trackId, inPushParam, "2", "");
                monitorAdapter.fullLink(fullLinkParam);
            }
        }
    }

    public static void notificationShowStep(String trackId, String inPushParam, Bundle bundle) {
        if (isSample(bundle)) {
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            if (monitorAdapter != null) {
                FullLinkParam fullLinkParam = buildBaseFullLinkParam(trackId, inPushParam,"1", "");
                monitorAdapter.fullLink(fullLinkParam);
            }
        }
    }

    /**
     * Each call returns a new random UUID in its 36-character hyphenated form.
     */
    public static  String buildTraceId() {
        return UUID.randomUUID().toString();
    }

}

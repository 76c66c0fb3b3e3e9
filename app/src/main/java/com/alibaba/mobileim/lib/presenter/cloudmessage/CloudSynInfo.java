/*
 * Process-wide static record of which conversations have had cloud messages synced and whether the
 * conversation list has been synced. clearCloudSynInfo resets both.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class CloudSynInfo {
    private static boolean sAutoSyncCloudConversation;
    private static Map<String, Boolean> mAutoSyncCloudMessageMap;

    static {
        ReportUtil.addClassCallTime(279581349);
        mAutoSyncCloudMessageMap = new HashMap<String, Boolean>();
    }

    /**
     * Checks only whether the key is present, so an id stored with false still returns true. Empty
     * or null ids return false.
     */
    public static boolean checkSyncedCloudMessage(String conversationId){
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        return mAutoSyncCloudMessageMap.containsKey(conversationId);
    }

    /**
     * Empty or null ids are ignored, so they can never be marked.
     */
    public static void setSyncedMessage(String conversationId, boolean autoSyncCloudMessage) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        mAutoSyncCloudMessageMap.put(conversationId, autoSyncCloudMessage);
    }

    public static void setSyncedConversation(){
        sAutoSyncCloudConversation = true;
    }

    public static boolean checkSyncedConversation(){
        return sAutoSyncCloudConversation;
    }

    public static void clearCloudSynInfo(){
        mAutoSyncCloudMessageMap.clear();
        sAutoSyncCloudConversation = false;
    }
}

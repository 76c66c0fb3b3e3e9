package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * User-track events of the chat page: clicks and exposures of its controls, each tagged with the
 * conversation (or user) it happened in.
 */
public class IMLogHelper {

    /** Names the chat page's own controls log with under fixed names. */
    private static final Set<String> NORMAL_LOG_NAMES = new HashSet<>(Arrays.asList("gerenxinxi", "jindian", "gongsiming"));

    /** Whether the name is one the chat page logs itself, so a generic event must not log it again. */
    public static boolean isNormalLog(String name, String conversationCode) {
        return name != null && NORMAL_LOG_NAMES.contains(name);
    }

    public static void customClickEvent(String name, String conversationCode) {
        UTLog.pageButtonClickExt(name, conversationProperties(conversationCode));
    }

    public static void customExposeEvent(String name, String conversationCode) {
        UTLog.viewExpose(name, conversationProperties(conversationCode));
    }

    public static void clickRecommendView(String name, String conversationCode) {
        HashMap<String, String> properties = conversationProperties(conversationCode);
        properties.put("recommendItem", name);
        UTLog.pageButtonClickExt("recommendItem", properties);
    }

    public static void exposeRecommendView(String name, String conversationCode) {
        HashMap<String, String> properties = conversationProperties(conversationCode);
        properties.put("recommendItem", name);
        UTLog.viewExpose("recommendItem", properties);
    }

    /** A click on one smart-intention tip: its scene and text. */
    public static void tipsClickEvent(String scene, String message, String userId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("scene", scene);
        properties.put("tips", message);
        properties.put("userId", userId);
        UTLog.pageButtonClickExt("smartIntentionTips", properties);
    }

    /** The smart-intention tips shown, as the server's answer gave them. */
    public static void tipsExposeEvent(String response, String userId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("tips", response);
        properties.put("userId", userId);
        UTLog.viewExpose("smartIntentionTips", properties);
    }

    private static HashMap<String, String> conversationProperties(String conversationCode) {
        HashMap<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(conversationCode)) {
            properties.put("conversationCode", conversationCode);
        }
        return properties;
    }
}

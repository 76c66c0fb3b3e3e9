/*
 * Reports chat-page health to MsgAsyncMonitor under the MessageChat module. It sends success and
 * failure counts for config hits, operation-area loading and expansion, and chat-layer parsing and
 * rendering, plus timing stats with business type, target type, Weex URL, app version and
 * expected-time dimensions. Timeouts work in pairs: a rate method clears a static flag and posts a
 * delayed check, the matching end or stat method sets the flag, and a "timeOut" failure is
 * committed if the flag is still clear when the check fires. Render timing also depends on a
 * static start stamp that commitChatLayerRenderTime sets and reset clears. All state is static, so
 * every caller shares one set of flags and one start stamp.
 */
package com.taobao.message.chat.page.chat;

import android.os.Build;

import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat performance monitor
 *
 */
public class ChatMonitor {

    static {
        // Hands register to MsgAsyncMonitor.doAsync when the class is first initialised, so
        // callers never need to register the stat schemas themselves.
        MsgAsyncMonitor.doAsync(new BaseRunnable() {
            @Override
            public void execute() {
                register();
            }
        });
    }

    public static final String MODULE_CHAT = "MessageChat";

    public static final String POINT_CHAT_CONFIG_HIT = "hitChatConfig";

    public static final String POINT_OPERATION_AREA_LOAD_RATE = "operationAreaLoadRate";

    public static final String POINT_OPERATION_AREA_LOAD_TIME = "operationAreaLoadTime";

    public static final String POINT_OPERATION_AREA_EXPAND_RATE = "operationAreaExpandRate";

    public static final String POINT_OPERATION_AREA_EXPAND_TIME = "operationAreaExpandTime";

    public static final String POINT_CHAT_LAYER_PARSE_RATE = "chatLayerParseRate";

    public static final String POINT_CHAT_LAYER_PARSE_TIME = "chatLayerParseTime";

    public static final String POINT_CHAT_LAYER_RENDER_RATE = "chatLayerRenderRate";

    public static final String POINT_CHAT_LAYER_RENDER_TIME = "chatLayerRenderTime";

    public static final String DIM_BIZ_TYPE = "bizType";

    public static final String DIM_TARGET_TYPE = "targetType";

    public static final String DIM_EXPECT_TIME = "expectTime";

    public static final String DIM_WEEX_URL = "weexUrl";

    public static final String MEA_TIME = "time";

    public static final String DIM_APP_VERSION = "appVersion";

    /**
     * Cleared to 0 by rateOperationAreaExpand and set to 1 by commitOperationAreaExpandEnd. The
     * delayed timeout check reads it to decide whether to commit a failure.
     */
    private static int operationAreaExpandFlag = 0;

    /**
     * Start stamp of the current chat-layer render, set by commitChatLayerRenderTime. A value of 0
     * means unset, and then statChatLayerRender reports nothing; only reset puts it back to 0.
     */
    private static long chatLayerRenderStartTime = 0;

    /**
     * Cleared to 0 by rateChatLayerRender and set to 1 by commitChatLayerRenderEnd. The posted
     * check commits a render timeout only while it is still 0.
     */
    private static int chatLayerRenderFlag = 0;

    public static void failChatConfigHit(String bizType, String reason) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_CONFIG_HIT, bizType, reason);
    }

    public static void failOperationAreaLoad(String weexUrl, String reason) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_RATE, weexUrl, reason);
    }

    public static void failChatLayerParse(String bizType, String reason) {
        // A parse failure is counted as a render failure too, with the same bizType and reason.
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_RATE, bizType, reason);
        failChatLayerRender(bizType, reason);
    }

    public static void failChatLayerRender(String bizType, String reason) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_RATE, bizType, reason);
    }

    public static void statOperationAreaLoad(int bizType, String targetType, String weexUrl, long startTime) {
        // Elapsed time is measured here from the caller's start stamp. For example, a start of
        // 1000 with the current stamp at 1350 records a time of 350.0.
        long elapsedTime = TimeStamp.getCurrentTimeStamp() - startTime;
        Map<String, String> dimensionMap = new HashMap<>(3);
        dimensionMap.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        dimensionMap.put(DIM_TARGET_TYPE, targetType);
        dimensionMap.put(DIM_WEEX_URL, weexUrl);
        dimensionMap.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        Map<String, Double> measureMap = new HashMap<>(1);
        measureMap.put(MEA_TIME, (double)elapsedTime);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_TIME, dimensionMap, measureMap);
    }

    /**
     * Unlike the operation-area stats, this one takes a duration the caller has already measured.
     * It also commits one parse success, so callers do not call successChatLayerParse separately.
     */
    public static void statChatLayerParse(int bizType, String targetType, long elapsedTime) {
        Map<String, String> dimensionMap = new HashMap<>(3);
        dimensionMap.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        dimensionMap.put(DIM_TARGET_TYPE, targetType);
        dimensionMap.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        Map<String, Double> measureMap = new HashMap<>(1);
        measureMap.put(MEA_TIME, (double)elapsedTime);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_TIME, dimensionMap, measureMap);
        successChatLayerParse();
    }

    public static void statOperationAreaExpand(int bizType, String targetType, String weexUrl, long startTime) {
        // Sets the end flag first, so a timeout check still pending from rateOperationAreaExpand
        // skips its failure report.
        commitOperationAreaExpandEnd();
        long elapsedTime = TimeStamp.getCurrentTimeStamp() - startTime;
        Map<String, String> dimensionMap = new HashMap<>(3);
        dimensionMap.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        dimensionMap.put(DIM_TARGET_TYPE, targetType);
        dimensionMap.put(DIM_WEEX_URL, weexUrl);
        dimensionMap.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        // Uses the configured operationAreaEV string, with "5000" passed as the fallback. It is
        // only attached as a dimension and is not compared with the elapsed time here.
        dimensionMap.put(DIM_EXPECT_TIME, ConfigCenterManager.getBusinessConfig("operationAreaEV",String.valueOf(5000)));
        Map<String, Double> measureMap = new HashMap<>(1);
        measureMap.put(MEA_TIME, (double)elapsedTime);
        // One success is counted toward the expand rate on every call, alongside the timing stat.
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_RATE);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_TIME, dimensionMap, measureMap);
    }

    public static void statChatLayerRender(int bizType, String targetType) {
        // Nothing is reported, not even a success, until commitChatLayerRenderTime has stored a
        // positive start.
        if (chatLayerRenderStartTime > 0) {
            commitChatLayerRenderEnd();
            // For example, a start of 5000 with the current stamp at 6800 records 1800.0. The
            // start is not cleared here, so another call before reset reports again with a longer
            // time.
            long elapsedTime = TimeStamp.getCurrentTimeStamp() - chatLayerRenderStartTime;
            Map<String, String> dimensionMap = new HashMap<>(4);
            dimensionMap.put(DIM_BIZ_TYPE, String.valueOf(bizType));
            dimensionMap.put(DIM_TARGET_TYPE, targetType);
            dimensionMap.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
            // The expected-time dimension falls back to "2000" here, while the timeout in
            // rateChatLayerRender falls back to 3000.
            dimensionMap.put(DIM_EXPECT_TIME, ConfigCenterManager.getBusinessConfig("chatLayerEV",String.valueOf(2000)));
            Map<String, Double> measureMap = new HashMap<>(1);
            measureMap.put(MEA_TIME, (double)elapsedTime);
            MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_TIME, dimensionMap, measureMap);
            successChatLayerRender();
        }
    }

    public static void successChatConfigHit() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_CONFIG_HIT);
    }

    public static void successOperationAreaLoad(String weexUrl) {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_RATE, weexUrl);
    }

    public static void successChatLayerParse() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_RATE);
    }

    public static void successChatLayerRender() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_RATE);
    }


    public static void rateChatLayerRender(int bizType) {
        // Clears the flag, then waits for the chatLayerEV delay (fallback 3000) and commits a
        // "timeOut" render failure for bizType unless commitChatLayerRenderEnd ran in between.
        ChatMonitor.chatLayerRenderFlag = 0;
        try {
            // On API P and later the check is posted with ChatMonitor.class as its token, which is
            // the token reset passes to removeCallbacksAndMessages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                UIHandler.postDelayed(() -> {
                    if (ChatMonitor.chatLayerRenderFlag == 0) {
                        ChatMonitor.failChatLayerRender(String.valueOf(bizType), "timeOut");
                    }
                },ChatMonitor.class, Integer.valueOf(ConfigCenterManager.getBusinessConfig("chatLayerEV",String.valueOf(3000))));
            } else {
                UIHandler.postDelayed(() -> {
                    if (ChatMonitor.chatLayerRenderFlag == 0) {
                        ChatMonitor.failChatLayerRender(String.valueOf(bizType), "timeOut");
                    }
                },Integer.valueOf(ConfigCenterManager.getBusinessConfig("chatLayerEV",String.valueOf(3000))));
            }
        }catch (NumberFormatException ignored) {
        }
    }

    public static void commitChatLayerRenderEnd() {
        ChatMonitor.chatLayerRenderFlag = 1;
    }

    public static void rateOperationAreaExpand(int bizType) {
        // Same scheme as rateChatLayerRender, driven by operationAreaEV with a fallback of 5000.
        // The failure is committed directly against the expand-rate point.
        ChatMonitor.operationAreaExpandFlag = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                UIHandler.postDelayed(() -> {
                    if (ChatMonitor.operationAreaExpandFlag == 0) {
                        MsgAsyncMonitor.commitFail(ChatMonitor.MODULE_CHAT, ChatMonitor.POINT_OPERATION_AREA_EXPAND_RATE, String.valueOf(bizType), "timeOut");
                    }
                },ChatMonitor.class, Integer.valueOf(ConfigCenterManager.getBusinessConfig("operationAreaEV",String.valueOf(5000))));
            } else {
                UIHandler.postDelayed(() -> {
                    if (ChatMonitor.operationAreaExpandFlag == 0) {
                        MsgAsyncMonitor.commitFail(ChatMonitor.MODULE_CHAT, ChatMonitor.POINT_OPERATION_AREA_EXPAND_RATE, String.valueOf(bizType), "timeOut");
                    }
                },Integer.valueOf(ConfigCenterManager.getBusinessConfig("operationAreaEV",String.valueOf(5000))));
            }
        }catch (NumberFormatException ignored) {
        }

    }
    public static void commitOperationAreaExpandEnd() {
        ChatMonitor.operationAreaExpandFlag = 1;
    }

    public static void commitChatLayerRenderTime(long startTime) {
        ChatMonitor.chatLayerRenderStartTime = startTime;
    }

    /**
     * Clears the render start, so statChatLayerRender stays quiet until a new start is set, and
     * removes pending callbacks posted under the ChatMonitor.class token.
     */
    public static void reset() {
        ChatMonitor.chatLayerRenderStartTime = 0;
        UIHandler.removeCallbacksAndMessages(ChatMonitor.class);
    }

    /**
     * Declares the dimension and measure names for the four timing points that commitStat is later
     * called with.
     */
    public static void register() {
        List<String> dimensionList = new ArrayList<>(3);
        dimensionList.add(DIM_BIZ_TYPE);
        dimensionList.add(DIM_TARGET_TYPE);
        dimensionList.add(DIM_WEEX_URL);
        dimensionList.add(DIM_APP_VERSION);

        List<String> measureList = new ArrayList<>(1);
        measureList.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_TIME, dimensionList, measureList);
        // expectTime is appended to the same list before the expand-time point is registered,
        // matching the extra dimension that statOperationAreaExpand sets.
        dimensionList.add(DIM_EXPECT_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_TIME, dimensionList, measureList);

        List<String> dimensionForChatLayerList = new ArrayList<>(2);
        dimensionForChatLayerList.add(DIM_BIZ_TYPE);
        dimensionForChatLayerList.add(DIM_TARGET_TYPE);
        dimensionForChatLayerList.add(DIM_APP_VERSION);

        List<String> measureListForChatLayer = new ArrayList<>(1);
        measureListForChatLayer.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_TIME, dimensionForChatLayerList, measureListForChatLayer);
        // The render-time point likewise gets expectTime on top of the parse-time dimensions,
        // matching what statChatLayerRender puts.
        dimensionForChatLayerList.add(DIM_EXPECT_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_TIME, dimensionForChatLayerList, measureListForChatLayer);
    }
}

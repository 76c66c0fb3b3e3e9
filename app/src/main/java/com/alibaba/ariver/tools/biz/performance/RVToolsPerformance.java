/*
 * Reports the page's t2 timing to the debugging server once, through a page performance callback.
 * reportT2IfNeeded sets a process-wide flag and registers a new instance on the current page. When
 * timing data arrives, the instance subtracts the tools' own start-up cost and sends a T2 message,
 * either directly on the WebSocket or through the tools manager. A reported error clears the flag
 * so a later call can register again.
 */
package com.alibaba.ariver.tools.biz.performance;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RVToolsPerformance implements RVToolsPerformanceHelper.PagePerformanceCallback{
    private static final String LOG_TAG = "RVTools_RVToolsPerformance";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    //记录开发者工具是否已经上报过t2
    private static final AtomicBoolean sHasReportT2 = new AtomicBoolean(false);
    /**
     * 是否在当前线程中发送t2上报消息，默认在异步线程中发送
     */
    private boolean mSendMsgInCurrentThread = false;

    /**
     * 重置 sHasReportT2
     */
    public static void resetReportT2Status() {
        setHasReportT2(false);
    }

    private static boolean hasReportT2() {
        return sHasReportT2.get();
    }

    private static void setHasReportT2(boolean report) {
        sHasReportT2.set(report);
    }

    /**
     * Package-private builder-style setter; reportT2IfNeeded calls it before registering, because
     * the field is only read when performance data arrives.
     */
    RVToolsPerformance setSendMsgInCurrentThread(boolean send) {
        this.mSendMsgInCurrentThread = send;
        return this;
    }

    /**
     * 上报开发者工具t2的方法，如果已经上报过了，不再上报
     *
     * @param sendMsgInCurrentThread 是否在当前线程中发送上报消息，默认false,在异步线程中发送
     */
    public static void reportT2IfNeeded(boolean sendMsgInCurrentThread) {
        if (hasReportT2()) {
            RVLogger.d(LOG_TAG,"has report t2, just return");
            return;
        }
        // The flag is set before registering, so calls made while waiting for performance data
        // return early instead of registering more callbacks.
        setHasReportT2(true);
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        RVToolsPerformance performance = new RVToolsPerformance();
        if (sendMsgInCurrentThread) {
            performance.setSendMsgInCurrentThread(true);
        }
        RVToolsPerformanceHelper.registerPagePerformanceCallback(toolsManager.getCurrentPage(), performance);
    }

    public static void reportT2IfNeeded() {
        reportT2IfNeeded(false);
    }

    @Override
    public void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucData) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // Outside network mode there is no server to send to, so the data is dropped; the flag
        // stays set.
        if (!toolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG,"offline mode, not upload");
            return;
        }
        String pageUrl = RVToolsCommonUtil.getPageUrl(page);
        // -1 marks a missing or unreadable init cost, which leaves t2 unchanged.
        long toolsInitCostTime = getToolsInitCostTime(toolsManager, -1L);
        JSONObject reqData = new JSONObject();
        //调试工具初始化时间要减掉
        if (toolsInitCostTime > 0) {
            // For example, t2 = 1500 and an init cost of 300 gives a reported t2 of 1200; a cost
            // of 0 or less leaves t2 as it is.
            t2 = t2 - toolsInitCostTime;
        }
        reqData.put("t2", t2);
        reqData.put("pageUrl", pageUrl);
        OperationRequest request = OperationRequest.obtain(MessageType.T2, reqData);
        String msgData = request.toJSONString();
        RVLogger.d(LOG_TAG,"onReceiveUcPerformanceData: " + msgData);
        if (mSendMsgInCurrentThread) {
            WebSocketWrapper webSocketWrapper = toolsManager.getWebSocketWrapper();
            // Send failures are only logged here; the flag is not cleared, so t2 will not be
            // reported again.
            try {
                RVLogger.d(LOG_TAG,"send msg in current thread");
                webSocketWrapper.sendMessage(msgData);
            } catch (Throwable e) {
                RVLogger.e(LOG_TAG,"send msg in current thread, but found error", e);
            }
        } else {
            toolsManager.dispatchOperationMessage(request);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        //如果出错，再允许重新获取
        setHasReportT2(false);
    }

    /**
     * Reads the cost from the start params of the client bundle; any exception along that chain,
     * such as a null bundle, falls back to defaultValue.
     */
    private long getToolsInitCostTime(RVToolsManager rvToolsManager, long defaultValue) {
        try {
            return rvToolsManager.getContext().getStartClientBundle().startParams.getLong(
                    "RVToolsInitCostTime", defaultValue);
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG,"getToolsInitCostTime found exception", e);
        }
        return defaultValue;
    }
}

/*
 * Samples message bubbles in a chat list and checks their rendered views with ViewMonitorEngine,
 * then reports the outcome. When a bubble view attaches, onViewAttachedToWindow applies sampling,
 * a type filter and an already-checked test, then stores a record in mBubbleAnalysis keyed by the
 * message's hashCode. After a configured delay, onAnalysisView checks the view only if that same
 * record is still stored. onViewDetachedFromWindow removes the record, so a bubble that leaves the
 * screen before the delay ends is skipped. Every read and write of the record map goes through the
 * synchronized analysisController, because the timer callback runs apart from the attach and
 * detach calls.
 */
package com.taobao.message.chat.component.messageflow.probe;

import android.taobao.windvane.ToStringBuilderHelper;
import android.taobao.windvane.jsbridge.api.StringConcatHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.annotaion.RootNodeAnnotaion;
import com.taobao.stable.probe.monitor.TBMsgViewMonitorObserver;
import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;
import com.taobao.stable.probe.proxy.record.TBMsgRecordBranchElement;
import com.taobao.stable.probe.proxy.record.TBMsgRecordLeafElement;
import com.taobao.stable.probe.proxy.record.MonitorObserverRegistry;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import viewmonitor.ViewMonitorEngine;

public class MessageFlowSelriTiaHook extends MonitorObserverRegistry {

    public static final String MESSAGE_FLOW_ROOT_POINT = "Message_Flow";


    public static final String DP_MONITOR_MODEL_MESSAGE_FLOW = "message";
    public static final String DP_MONITOR_POINT_MESSAGE_FLOW = "message_flow_bubble";


    /**
     * Sampling key checked in slsReport before any error report is built.
     */
    private static final String KEY_BUBBLE_REPORT_SWITCH = "bubble_report_switch";
    /**
     * Operation codes read from the "type" entry of the map passed to analysisController.
     */
    private static final int ANALYSIS_CONTROL_ADD = 0;
    private static final int ANALYSIS_CONTROL_REMOVE = 1;
    private static final int ANALYSIS_CONTROL_GET = 2;


    private String subRootPoint;

    private MonitorProvider mSlsReport;
    @Deprecated
    private TBMsgRecordBranchElement msgFlowRecordElement;
    private TBMsgRecordLeafElement msgBubblesRecordElement;

    private List<String> mBubbleFilter;

    /**
     * Bubbles whose position % 10 is at least this value are skipped, and -1 turns sampling off.
     * With the default of 9, positions ending in 0–8 are checked and position 19 is skipped. A
     * parse failure leaves 0, which skips every non-negative position.
     */
    private int mBubbleSampling;
    /**
     * The constructor overwrites this with the configured value, or with 2000 if parsing fails.
     */
    private int mBubbleIntervalTime = 2000;
    /**
     * Hash codes of messages already handed to the engine, so they are not checked again until
     * onExit clears the list.
     */
    private List<Integer> mBubbleChecked;
    /**
     * Hash codes of MonitorErrorParam values already sent by slsReport. onExit does not clear this
     * list.
     */
    private List<Integer> mBubbleReport;

    /**
     * Pending bubble records keyed by MessageVO.hashCode(), touched only through
     * analysisController.
     */
    private Map<Integer, BubbleMonitorInfo> mBubbleAnalysis;

    private int mBizType;


    @RootNodeAnnotaion(describe = "MessageFlow Root Node", rPoint = "rootPoint", rSubPoint = "subRootPoint")
    private void onRootNode() {
    }

    public MessageFlowSelriTiaHook(String subPoint,int bizType) {
        this.subRootPoint = subPoint;
        onRootNode();

        // Registers this hook in the shared cache under subRootPoint; onExit removes it.
        MessageFlowSelriTiaCache.getInstance().setHook(getCacheKey(), this);

        List<String> bubbleFilter = new ArrayList<String>();
        try {
            String bubbleFilterConfig = OrangeConfig.getInstance()
                    .getConfig("tb_message_bubble_stable_probe", "message_bubble_filter", "");
            // An empty config keeps the empty filter list, and malformed JSON falls into the catch
            // with that same empty list.
            if (!TextUtils.isEmpty(bubbleFilterConfig)) {
                bubbleFilter = JSON.parseArray(bubbleFilterConfig, String.class);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        mBubbleFilter = bubbleFilter;

        int bubbleSampling = 0;
        try {
            // A missing value defaults to "9", and a non-numeric value leaves bubbleSampling at 0.
            bubbleSampling = Integer.parseInt(OrangeConfig.getInstance()
                    .getConfig("tb_message_bubble_stable_probe", "message_bubble_sampling", "9"));
        } catch (Exception e) {
            e.getMessage();
        }
        mBubbleSampling = bubbleSampling;

        int intervalTime = 2000;
        try {
            intervalTime = Integer.parseInt(OrangeConfig.getInstance()
                    .getConfig("tb_message_bubble_stable_probe", "message_bubble_analysis_interval_time", "2000"));
        } catch (Exception e) {
            e.getMessage();
        }

        mBubbleIntervalTime = intervalTime;

        mBubbleChecked = StringConcatHelper.newList();
        mBubbleReport = StringConcatHelper.newList();
        mBubbleAnalysis = ToStringBuilderHelper.newMap();

        mBizType = bizType;

    }


    public String getCacheKey() {
        return subRootPoint();
    }

    public String rootPoint() {
        return MESSAGE_FLOW_ROOT_POINT;
    }

    public String subRootPoint() {
        return subRootPoint;
    }

    public String msgFlowPoint() {
        return "MessageFlow_Point";
    }

    public String msgBubblesPoint() {
        return "MessageBubbles_Point";
    }

    /**
     * Reports with error code "-1", and only when params carries a "msgType" entry; otherwise
     * nothing is sent.
     */
    public void msgBubblesRecordElement(String msg, Map<String, Object> params) {
        if (params != null && params.containsKey("msgType")) {
            slsReport(String.valueOf(params.get("msgType")), "-1", msg, params);
        }
    }

    public void onAnalysisFailCount(String msg, String code, String msgType) {

        MsgAsyncMonitor.commitFail(DP_MONITOR_MODEL_MESSAGE_FLOW, DP_MONITOR_POINT_MESSAGE_FLOW, msg, code, msgType);

    }

    public void onAnalysisSuccessCount() {
        MsgAsyncMonitor.commitSuccess(DP_MONITOR_MODEL_MESSAGE_FLOW, DP_MONITOR_POINT_MESSAGE_FLOW);
    }

    /**
     * Same as the two-argument overload but with a caller-supplied error code.
     */
    public void msgBubblesRecordElement(String code, String msg, Map<String, Object> params) {
        if (params != null && params.containsKey("msgType")) {
            slsReport(String.valueOf(params.get("msgType")), code, msg, params);
        }
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackstage() {

    }

    @Override
    public void onExit() {
        // Clearing the pending records makes any timer still waiting find no record and do
        // nothing.
        MessageFlowSelriTiaCache.getInstance().removeHook(subRootPoint);
        if (mBubbleChecked != null) {
            mBubbleChecked.clear();
        }
        if (mBubbleAnalysis != null) {
            mBubbleAnalysis.clear();
        }
    }

    public void onViewAttachedToWindow(int position, View view, final MessageVO message) {
        // Worked example with sampling 9: position 23 gives 3, which is below 9, so it continues;
        // position 29 gives 9, so it returns.
        if (mBubbleSampling != -1 && position % 10 >= mBubbleSampling) {
            return;
        }
        if (mBubbleFilter != null && mBubbleFilter.contains(String.valueOf(message.msgType))) {
            return;
        }
        // A message that has already been checked is never checked again, even after a detach and
        // reattach.
        if (mBubbleChecked != null && mBubbleChecked.contains(message.hashCode())) {
            return;
        }
        // If a record for this key is still pending, the ADD below is ignored and the older record
        // stays.
        final int key = message.hashCode();
        BubbleMonitorInfo<MessageVO> info = new BubbleMonitorInfo<>(message, view);

        final Map<String, Object> map = new HashMap<String, Object>() {{
            put("type", ANALYSIS_CONTROL_ADD);
            put("key", key);
            put("info", info);
        }};
        analysisController(map);

        // Must run after the ADD so that the GET inside onAnalysisView captures the record now
        // stored for this key.
        onAnalysisView(key, message);
    }

    private void onAnalysisView(final int key, final MessageVO message) {
        // The record captured now is compared by identity when the timer fires. After a detach and
        // reattach, the older timer sees the newer record and stops, so only the newest timer
        // proceeds.
        final BubbleMonitorInfo<MessageVO> expected = analysisController(new HashMap<String, Object>() {{
            put("type", ANALYSIS_CONTROL_GET);
            put("key", key);
        }});
        // Emits once after mBubbleIntervalTime milliseconds, then runs the check below.
        Observable.timer(mBubbleIntervalTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        final Map<String, Object> map = new HashMap<String, Object>() {{
                            put("type", ANALYSIS_CONTROL_GET);
                            put("key", key);
                        }};
                        final BubbleMonitorInfo<MessageVO> info = analysisController(map);
                        if (info != null && info == expected) {
                            try {
                                if (info.view != null && mBubbleChecked != null) {
                                    // The key is marked checked before monitoring starts, so a
                                    // later attach is filtered out even if monitoring throws.
                                    mBubbleChecked.add(key);
                                    TBMsgViewMonitorInfo monitorInfo =
                                            new TBMsgViewMonitorInfo()
                                                    .setRootPoint(MESSAGE_FLOW_ROOT_POINT);
                                    // Monitoring runs only when the original Message has a code,
                                    // and its message id becomes the trace id. A failed cast ends
                                    // up in the Throwable catch.
                                    if (((Message) message.originMessage).getCode() != null) {
                                        monitorInfo.setTraceId((((Message) message.originMessage)).getCode().getMessageId());
                                        // The shared engine is created lazily under a class lock,
                                        // so concurrent first uses build a single instance.
                                        synchronized (ViewMonitorEngine.class) {
                                            if (ViewMonitorEngine.instance == null) {
                                                ViewMonitorEngine.instance = new ViewMonitorEngine();
                                            }
                                        }
                                        ViewMonitorEngine.instance.monitor(info.view, monitorInfo, new TBMsgViewMonitorObserver() {
                                            @Override
                                            public void onComplete(TBMsgViewMonitorInfo tbMsgViewMonitorInfo) {
                                                // A null result counts as a success. Only a result
                                                // that reports isError() is sent as an error and
                                                // counted as a failure.
                                                if (tbMsgViewMonitorInfo != null && tbMsgViewMonitorInfo.isError()) {
                                                    // The error report uses the engine's error code, the
                                                    // failing element's identifier as the message, and
                                                    // the bubble's msgType, which slsReport requires.
                                                    msgBubblesRecordElement(tbMsgViewMonitorInfo.getErrorCode(), tbMsgViewMonitorInfo.getElement().identifier.toString(), new HashMap<String, Object>() {
                                                        {
                                                            put("msgType", info.t.msgType);
                                                        }
                                                    });

                                                    MessageLog.e("ViewMonitor", " message --> " + String.valueOf(info.t));

                                                    MessageVO messageVO = info.t;
                                                    JSONObject object = new JSONObject();
                                                    object.put("oriMsgType", (Object) ((Message) messageVO.originMessage).getMsgType());
                                                    object.put("msgType", (Object) messageVO.msgType);
                                                    object.put("bizType", (Object) mBizType);

                                                    // The failure count carries a JSON of oriMsgType,
                                                    // msgType and bizType as its message, and the
                                                    // element identifier in the last argument.
                                                    onAnalysisFailCount(object.toJSONString(), tbMsgViewMonitorInfo.getErrorCode(), tbMsgViewMonitorInfo.getElement().identifier.toString());
                                                } else {
                                                    onAnalysisSuccessCount();
                                                }
                                            }
                                        });
                                    }

                                }
                            } catch (Throwable e) {
                                // Catches any Throwable, including a ClassCastException from
                                // originMessage. The key stays in mBubbleChecked, so this bubble
                                // is not retried.
                                MessageLog.e("ViewMonitorCrash", "  --> " + Log.getStackTraceString(e));
                            }
                        }
                    }
                });
    }

    public void onViewDetachedFromWindow(final MessageVO message) {
        // Removing the record makes a pending timer for this message read null and skip the check.
        final int key = message.hashCode();
        Map<String, Object> map = new HashMap<String, Object>() {{
            put("type", ANALYSIS_CONTROL_REMOVE);
            put("key", key);
        }};
        analysisController(map);
    }

    /**
     * Serializes map access for callers and the timer callback. ADD returns the record only if it
     * was newly stored, REMOVE returns the removed record, and GET returns the stored record. A
     * missing key or entry returns null, and a missing "key" or "type" throws and is caught, which
     * also returns null.
     */
    private synchronized BubbleMonitorInfo analysisController(Map<String, Object> map) {
        BubbleMonitorInfo info = null;
        try {
            if (mBubbleAnalysis == null) {
                return info;
            }
            int key = ((Integer) map.get("key")).intValue();
            int type = ((Integer) map.get("type")).intValue();
            switch (type) {
                case ANALYSIS_CONTROL_ADD:
                    if (!mBubbleAnalysis.containsKey(key)) {
                        info = (BubbleMonitorInfo) map.get("info");
                        mBubbleAnalysis.put(key, info);
                    }
                    break;
                case ANALYSIS_CONTROL_REMOVE:
                    if (mBubbleAnalysis.containsKey(key)) {
                        info = mBubbleAnalysis.remove(key);
                    }
                    break;
                case ANALYSIS_CONTROL_GET:
                    if (mBubbleAnalysis.containsKey(key)) {
                        info = mBubbleAnalysis.get(key);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private void slsReport(String msgType, String errorCode, String errorMsg, Map<String, Object> logs) {
        try {
            // Returns early unless the sampling check for the bubble report switch passes.
            if (!ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", KEY_BUBBLE_REPORT_SWITCH, 100L)) {
                return;
            }
            MonitorErrorParam param =
                    new MonitorErrorParam.Builder("messageView", "cardType_" + msgType, errorCode, errorMsg)
                            .extInfo(logs)
                            .build();

            // Deduplicates by the param's hashCode, so an identical error is sent at most once per
            // hook.
            if (mBubbleReport.contains(param.hashCode())) {
                return;
            } else {
                mBubbleReport.add(param.hashCode());
            }

            // The adapter is fetched lazily. If it is still null, nothing is sent, but the hash is
            // already recorded, so that error is not attempted again.
            if (mSlsReport == null) {
                mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
            }

            if (mSlsReport != null) {
                mSlsReport.monitorError(param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

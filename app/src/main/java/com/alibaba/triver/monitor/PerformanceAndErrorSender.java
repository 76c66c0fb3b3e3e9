/*
 * Sends performance and error reports to remote monitoring services, and keeps performance records
 * that fail to send in a local store. Errors are mapped onto a BizErrorModule and passed to
 * BizErrorReporter. Performance content goes to SendService in a background task that tries twice,
 * saves the record to the ILiteDb on failure and replays stored records after a later success.
 * Both paths also forward their JSON or content through reflection to an optional receiver, which
 * the static block creates once.
 */
package com.alibaba.triver.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.triver.kit.api.monitor.ErrReportBean;
import com.taobao.monitor.common.ThreadUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceAndErrorSender implements IPandESender {
    private final String perfArg1;
    private final String host;
    /**
     * Event id passed with every performance request in sendPerfInner.
     */
    private final Integer perfEventId = 61004;

    /**
     * True when the store may hold unsent entries; after construction it is read and written only
     * inside the synchronized block of sendPerf's task.
     */
    private boolean hasDiskData;
    private ILiteDb senderDb;

    /**
     * Joins topic and content into one stored string; it has no regex metacharacters, so
     * String.split in tryLastFailedSend treats it literally.
     */
    private static final String SPLIT = "TRiver_______TRiver";
    private static final int TRY_COUNT = 2;
    private static final String TAG = "TRiver";

    /**
     * Stays null when the class can't be loaded or built, which turns sendAtsPerformanceLog into a
     * no-op.
     */
    private static Object aboat;
    static {
        try {
            // The class is loaded by name and built with the application context; any Throwable,
            // such as a missing class, is only logged and leaves aboat null.
            Class ReceivePerformance = Class.forName("com.taobao.aboat.ReceivePerformance");
            Constructor constructor = ReceivePerformance.getDeclaredConstructor(Context.class);
            aboat = constructor.newInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }catch (Throwable e){
            RVLogger.e(RVLogger.makeLogTag("TRMonitor"), e);
            e.printStackTrace();
        }
    }

    public PerformanceAndErrorSender() {
        perfArg1 = "RV_PERFORMANCE";
        host = null;
        // Starts true so the first successful send flushes entries left in the store by earlier
        // runs.
        hasDiskData = true;
        senderDb = new SenderLiteDb();
    }

    @Override
    public void sendErr(Context context, ErrReportBean errReportBean) {
        try {
            RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "error: [type]" + errReportBean.errorType + ", [aggregationType]" + errReportBean.aggregationType + ", [msg]" + errReportBean.errorDetail);
            BizErrorModule bizErrorInfo = new BizErrorModule();
            bizErrorInfo.businessType = errReportBean.errorType;
            // valueOf throws on a null or unknown name; the catch below then drops the whole
            // report, so nothing is sent.
            bizErrorInfo.aggregationType = AggregationType.valueOf(errReportBean.aggregationType);
            bizErrorInfo.exceptionCode = errReportBean.errorAggregationCode;
            bizErrorInfo.exceptionId = errReportBean.errorId;
            bizErrorInfo.exceptionDetail = errReportBean.errorDetail;
            bizErrorInfo.throwable = errReportBean.throwable;
            bizErrorInfo.thread = errReportBean.thread;
            bizErrorInfo.exceptionVersion = errReportBean.version;
            bizErrorInfo.exceptionArg1 = errReportBean.arg1;
            bizErrorInfo.exceptionArg2 = errReportBean.arg2;
            bizErrorInfo.exceptionArg3 = errReportBean.arg3;
                if(errReportBean.args != null)
                {
                    // Copies the string map entry by entry into a new Map with Object values.
                    Map<String,Object> exceptions = new HashMap<String,Object>();
                    for (Map.Entry<String,String> arg : errReportBean.args.entrySet()) {
                        exceptions.put(arg.getKey(), arg.getValue());
                    }
                    bizErrorInfo.exceptionArgs = exceptions;
                }
            BizErrorReporter.getInstance().send(context, bizErrorInfo);
            // Also forwards the filled module as JSON to the optional reflective receiver.
            sendAtsPerformanceLog(JSON.toJSONString(bizErrorInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPerf(final String topic, final String content) {
        RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "performance: [topic]" + topic + ", [content]" + content);

        // Forwarded synchronously on the caller's thread, before and apart from the network send.
        sendAtsPerformanceLog(content);

        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    // At most TRY_COUNT attempts, stopping at the first success: a failure
                    // followed by a success gives result true after two calls.
                    for (int i = 0; i < TRY_COUNT && !result; ++i) {
                        result = sendPerfInner(topic, content);
                    }

                    // Locks the sender so concurrent tasks don't interleave saving, flushing and
                    // updating hasDiskData.
                    synchronized (PerformanceAndErrorSender.this) {
                    if (!result) {
                        save2Disk(topic, content);
                        hasDiskData = true;
                    }

                    // Only a success triggers a flush, so stored entries wait until the service
                    // accepts a fresh send.
                    if (result && hasDiskData) {
                        tryLastFailedSend();
                        hasDiskData = false;
                    }
                    }
                } catch (Throwable handled) {
                    // ignore handled exception
                }
            }
        });
    }

    private boolean sendPerfInner(String key, String content) {
        // Returns SendService's boolean as the success flag; host is always null here, and the
        // timestamp is taken at call time.
        return SendService.getInstance().sendRequest(host, System.currentTimeMillis(), null,
                perfEventId, perfArg1, content, key, null);
    }

    private void tryLastFailedSend() {
        List<String> strings = senderDb.select();
        if (strings != null) {
            for (String content : strings) {
                if (content != null) {
                    // Content that itself contains SPLIT yields more parts, and only the first two
                    // are resent; entries with fewer than two parts are skipped.
                    String[] subString = content.split(SPLIT);
                    if (subString.length >= 2) {
                        sendPerfInner(subString[0], subString[1]);
                    }
                }
            }
        }
        // Empties the store once the pass ends; the return values of the resends above are not
        // checked.
        senderDb.delete();
    }

    private void save2Disk(String topic, String content) {
        senderDb.insert(topic + SPLIT + content);
    }

    private void sendAtsPerformanceLog(String performanceLog) {
        try{
            if(!TextUtils.isEmpty(performanceLog) && aboat != null){
                // Looked up on every call; a missing method throws, and the catch below logs the
                // error and drops the log.
                Method method = aboat.getClass().getDeclaredMethod("onReceiveWindmillPerformanceLog", String.class, String.class);
                if(method != null){
                    method.invoke(aboat, "triver_performance_statistics", performanceLog);
                }
            }
        }catch (Throwable e){
            RVLogger.e(RVLogger.makeLogTag("TRMonitor"), e);
            e.printStackTrace();
        }
    }
}

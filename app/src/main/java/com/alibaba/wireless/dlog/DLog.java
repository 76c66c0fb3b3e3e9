package com.alibaba.wireless.dlog;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.init.DLogActivityLifecycleCallback;
import com.alibaba.wireless.dlog.init.DLogComponentCallback;
import com.alibaba.wireless.dlog.init.DLogConfig;
import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.model.LogModel;
import com.alibaba.wireless.dlog.model.SubLogModel;
import com.alibaba.wireless.dlog.sls.SLSConfig;
import com.alibaba.wireless.dlog.strategy.DSLSLog;
import com.alibaba.wireless.dlog.strategy.DTLog;
import com.alibaba.wireless.dlog.util.Util;
import com.alibaba.wireless.util.AppUtil;
import com.aliyun.sls.android.producer.LogProducerClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * dlog 接口
 * start >>>>>>>>>> info >>>>>>>>> info ... >>>>>>>>> info >>>>>>>>> terminal
 */
public class DLog {
    /**
     * Every log call posts its work to this one background thread, so sends to SLS and T_LOG run
     * in the order they were posted, off the caller's thread.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("dlogThread");

    static {
        // The thread must be started before the handler below asks for its looper, so this static
        // block has to stay above that field.
        sHandlerThread.start();
    }

    private static Handler sWorkerHandler = new Handler(sHandlerThread.getLooper());

    private static InitConfig sInitConfig;

    /**
     * Stays false until a parsed config turns logging on. It does not gate log() itself, only
     * callers that ask isOpen().
     */
    private static AtomicBoolean sIsOpen = new AtomicBoolean(false);

    /**
     * Until this is set by setDLogConfig, log() only queues entries in sLazyLogCache and sends
     * nothing.
     */
    private static AtomicBoolean sIsDynamicConfigInit = new AtomicBoolean(false);
    private static ConcurrentLinkedQueue<LogModel> sLazyLogCache = new ConcurrentLinkedQueue<LogModel>();
    /** The traces of the flows now running, the latest last; the oldest is dropped past 32. */
    private static final LinkedBlockingDeque<String> sLogTraceStack = new LinkedBlockingDeque<String>(32);

    private static DLogConfig sDLogConfig = null;


    private static final DSLSLog SLS_Log = new DSLSLog();
    private static final DTLog T_LOG = new DTLog();

    /**
     * Calls s() right away, so the first "start" entry lands in the lazy cache whenever
     * setDLogConfig has not yet run.
     */
    public static void init(InitConfig initConfig) {
        sInitConfig = initConfig;
        s("DLog", "init");
        if (AppUtil.getApplication() != null) {
            AppUtil.getApplication().registerActivityLifecycleCallbacks(new DLogActivityLifecycleCallback());
            AppUtil.getApplication().registerComponentCallbacks(new DLogComponentCallback());
        }
    }

    public static InitConfig getInitConfig() {
        return sInitConfig;
    }

    /**
     * 设置dlog的配置，并补发配置就绪前缓存的日志
     *
     * @param configString 配置的json字符串
     */
    public static void setDLogConfig(String configString) {
        // A null string still falls through to mark the config ready and flush the cache, so
        // buffered logs are sent even with no config at all.
        if (configString != null) {
            try {
                sDLogConfig = JSON.parseObject(configString, DLogConfig.class);
                // Parsing "null" gives a null config and throws here. That is caught below and
                // leaves sIsOpen unchanged.
                sIsOpen.set(sDLogConfig.isCanLog());
                Log.d("DLog", "setDLogConfig\t" + configString);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("DLog", e.getMessage());
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.e("DLog", e.getMessage());
            }
        }
        // Must be set before the replay loop. Otherwise each replayed log() would queue itself
        // again into the cache it is draining.
        sIsDynamicConfigInit.set(true);
        // Logs added by other threads between the flag above and clear() below can be dropped.
        // Replays always go to both SLS and T_LOG, because the single-channel flag is not stored
        // in the model.
        for (LogModel lazyLog : sLazyLogCache) {
            if (lazyLog instanceof SubLogModel) { // 不可能不是的
                SubLogModel subLog = (SubLogModel) lazyLog;
                log(false, subLog.getLevel(), subLog.getModule(), subLog.getLogTrace(), subLog.getTag(), subLog.getCode(), subLog.getArgs(), subLog.getPageName());
            }
        }
        sLazyLogCache.clear();
    }

    public static boolean isOpen() {
        return sIsOpen != null && sIsOpen.get();
    }

    public static DLogConfig getDLogConfig() {
        return sDLogConfig;
    }


    public static void setSLSConfig(SLSConfig slsConfig) {
        Log.d("DLog", "setSLSConfig");
        SLS_Log.setSLSConfig(sInitConfig, slsConfig);
    }

    /**
     * 记录开始日志
     *
     * @param tag  特征
     * @param msg  事件本身的描述
     */
    public static void s(String tag, String msg) {
        if (!sLogTraceStack.offerLast(Util.generateLogTrace(tag))) {
            sLogTraceStack.pollFirst();
            sLogTraceStack.offerLast(Util.generateLogTrace(tag));
        }
        log("start", tag, msg);
    }

    /**
     * 记录终止日志
     *
     * @param tag  特征
     * @param msg  事件本身的描述
     */
    public static void t(String tag, String msg) {
        Iterator<String> traces = sLogTraceStack.descendingIterator();
        while (traces.hasNext()) {
            if (traces.next().startsWith(tag + "_")) {
                traces.remove();
                break;
            }
        }
        log("terminal", tag, msg);
    }

    /** The trace of the flow last started (with s) and not yet ended (with t); "" when none. */
    public static String getCurrentLogTrace() {
        String trace = sLogTraceStack.peekLast();
        return trace == null ? "" : trace;
    }

    /** The traces of all flows started and not yet ended, oldest first, joined by ">". */
    public static String getLogTraceStack() {
        return TextUtils.join(">", sLogTraceStack);
    }

    /**
     * info: 普通日志打点，
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param msg       事件本身的描述
     * @param pageName  页面名称
     */
    public static void i(String tag, String code, String msg, String pageName) {
        i(tag, code, msg, pageName, null);
    }

    /**
     * info: 普通日志打点，
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param msg        事件本身的描述
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void i(String tag, String code, String msg, String pageName, String moduleCode) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        i(tag, code, args, pageName, moduleCode);
    }

    /**
     * info: 普通日志打点，
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param args      一些维度的参数
     * @param pageName  页面名称
     */
    public static void i(String tag, String code, Map<String, String> args, String pageName) {
        i(tag, code, args, pageName, null);
    }

    /**
     * info: 普通日志打点，
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param args       一些维度的参数
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void i(String tag, String code, Map<String, String> args, String pageName, String moduleCode) {
        log(false, "info", moduleCode, "", tag, code, args, pageName);
    }

    /**
     * infoR: 只打点sls
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param msg        事件本身的描述
     * @param pageName   页面名称
     */
    public static void iR(String tag, String code, String msg, String pageName) {
        iR(tag, code, msg, pageName, null);
    }

    /**
     * infoR: 只打点sls
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param msg        事件本身的描述
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void iR(String tag, String code, String msg, String pageName, String moduleCode) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        iR(tag, code, args, pageName, moduleCode);
    }

    /**
     * infoR: 只打点sls
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param args      一些维度的参数
     * @param pageName  页面名称
     */
    public static void iR(String tag, String code, Map<String, String> args, String pageName) {
        iR(tag, code, args, pageName, null);
    }

    /**
     * infoR: 只打点sls
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param args       一些维度的参数
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void iR(String tag, String code, Map<String, String> args, String pageName, String moduleCode) {
        // An empty moduleCode falls back to Util.getModule(). The plain i() overloads do not do
        // this, so they pass null or empty through as given.
        log(true, "info", TextUtils.isEmpty(moduleCode) ? Util.getModule() : moduleCode, "", tag, code, args, pageName);
    }

    /**
     * error
     * 错误日志
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param msg       事件本身的描述
     * @param pageName  页面名称
     */
    public static void e(String tag, String code, String msg, String pageName) {
        e(tag, code, msg, pageName, null);
    }

    /**
     * error
     * 错误日志
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param msg        事件本身的描述
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void e(String tag, String code, String msg, String pageName, String moduleCode) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        e(tag, code, args, pageName, moduleCode);
    }

    /**
     * error
     * 错误日志
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param args      一些维度的参数
     * @param pageName  页面名称
     */
    public static void e(String tag, String code, Map<String, String> args, String pageName) {
        e(tag, code, args, pageName, null);
    }

    /**
     * error
     * 错误日志
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param args       一些维度的参数
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void e(String tag, String code, Map<String, String> args, String pageName, String moduleCode) {
        log(false, "error", TextUtils.isEmpty(moduleCode) ? Util.getModule() : moduleCode, "", tag, code, args, pageName);
    }

    /**
     * error
     * 错误日志，只打点sls
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param msg       事件本身的描述
     * @param pageName  页面名称
     */
    public static void eR(String tag, String code, String msg, String pageName) {
        eR(tag, code, msg, pageName, null);
    }

    /**
     * error
     * 错误日志，只打点sls
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param msg        事件本身的描述
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void eR(String tag, String code, String msg, String pageName, String moduleCode) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        eR(tag, code, args, pageName, moduleCode);
    }

    /**
     * error
     * 错误日志，只打点sls
     *
     * @param tag       特征
     * @param code      事件的errorCode
     * @param args      一些维度的参数
     * @param pageName  页面名称
     */
    public static void eR(String tag, String code, Map<String, String> args, String pageName) {
        eR(tag, code, args, pageName, null);
    }

    /**
     * error
     * 错误日志，只打点sls
     *
     * @param tag        特征
     * @param code       事件的errorCode
     * @param args       一些维度的参数
     * @param pageName   页面名称
     * @param moduleCode 模块名
     */
    public static void eR(String tag, String code, Map<String, String> args, String pageName, String moduleCode) {
        log(true, "error", TextUtils.isEmpty(moduleCode) ? Util.getModule() : moduleCode, "", tag, code, args, pageName);
    }

    /**
     * debug
     * 使用默认模块打点
     *
     * @param logLevel  事件标识
     * @param tag       特征
     * @param msg       事件本身的描述
     */
    public static void log(String logLevel, String tag, String msg) {
        // Used by s() and t(), so start and terminal entries always carry the default module.
        log(logLevel, Util.getModule(), tag, msg);
    }

    /**
     * debug
     *
     * @param logLevel   事件标识
     * @param moduleCode 所属模块
     * @param tag        特征
     * @param msg        事件本身的描述
     */
    public static void log(String logLevel, String moduleCode, String tag, String msg) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        log(false, logLevel, moduleCode, "", tag, "", args, "");
    }

    /**
     * 调用接口所有源信息
     *
     * @param isLogTSingle 是否只打点sls
     * @param logLevel     事件标识
     * @param moduleCode   模块名
     * @param logTrace     链路trace
     * @param tag          特征
     * @param errorCode    事件的errorCode
     * @param args         埋点的维度参数
     * @param pageName     页面名称
     */
    private static void log(boolean isLogTSingle, final String logLevel, final String moduleCode, String logTrace, String tag, String errorCode, Map<String, String> args, String pageName) {
        // Before the dynamic config arrives, the raw arguments are cached unchanged. Code and
        // trace defaults are applied only when the entry is replayed.
        if (!sIsDynamicConfigInit.get()) {
            sLazyLogCache.add(new SubLogModel(logLevel, moduleCode, logTrace, tag, errorCode, args, pageName));
            return;
        }
        // An empty or null code becomes "NO_ERROR" before it is handed to either channel.
        final String code = TextUtils.isEmpty(errorCode) ? "NO_ERROR" : errorCode;
        final String trace = TextUtils.isEmpty(logTrace) ? getCurrentLogTrace() : logTrace;
        // The args are copied into a new map here, so a caller who changes its own map after this
        // call does not affect the entry already posted. The "logTrace" key always overwrites any
        // caller value of the same name.
        final Map<String, String> trackArg = new HashMap<>();
        if (args != null) {
            trackArg.putAll(args);
        }
        trackArg.put("logTrace", trace);
        sWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on dlogThread. SLS always receives the entry, and T_LOG receives it only
                // when isLogTSingle is false.
                SLS_Log.log(logLevel, moduleCode, trace, tag, code, trackArg, pageName);
                if (!isLogTSingle) T_LOG.log(logLevel, moduleCode, trace, tag, code, trackArg, pageName);
            }
        });
    }


    @Deprecated
    public static LogProducerClient getSLSClient() {
        return SLS_Log.getSlsClient();
    }

}

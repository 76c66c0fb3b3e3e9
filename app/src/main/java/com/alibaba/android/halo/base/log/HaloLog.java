/*
 * Static logging hub. Each message becomes a JSON string holding its process stage, session id,
 * time and text, and is passed to every registered LogDelegate in order. The static initializer
 * registers an Android log delegate and reroutes UnifyLog and Fancy output into the same path,
 * under the protocol-analysis and component-render stages. Loading the class therefore installs
 * both interceptors. isDebug gates all four levels, and initSessionId must run first if messages
 * should carry a session id.
 */
package com.alibaba.android.halo.base.log;

import com.alibaba.android.fancy.Fancy;
import com.alibaba.android.fancy.log.IFLog;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.utils.UnifyLog;

import halo.log.AndroidLogDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 日志工具类
 */
public class HaloLog {

    /**
     * Static and shared by all callers. Every delegate receives every message, in the order added,
     * starting with AndroidLogDelegate.
     */
    private static final List<LogDelegate> mLogDelegates = new ArrayList<>();
    /**
     * Every delegate gets this tag. The caller's stage goes into the JSON body instead.
     */
    private static final String TAG = "HaloLog";
    private static boolean isDebug = true;
    /**
     * Shared by all callers. It gives hours, minutes and seconds in the local time zone, with no
     * date.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Null until initSessionId runs, so earlier messages put null under sessionId.
     */
    private static String sessionId;

    // 初始化
    static {
        // 默认开启原生 log
        mLogDelegates.add(new AndroidLogDelegate());
        // 拦截中台打印
        // 强制从 Android SDK 打印中台日志
        UnifyLog.sUseAndroidLogForTest = true;
        // Levels other than debug, info, error and warning are dropped. The library's own tag is
        // not kept.
        UnifyLog.addLogCallback("halo", new UnifyLog.LogCallback() {
            @Override
            public void onLog(String level, String msg) {
                switch (level) {
                    case "debug":
                        HaloLog.dd(TAG, buildHaloLogBean(Process.PROTOCOL_ANALYSIS, msg));
                        break;
                    case "info":
                        HaloLog.ii(TAG, buildHaloLogBean(Process.PROTOCOL_ANALYSIS, msg));
                        break;
                    case "error":
                        HaloLog.ee(TAG, buildHaloLogBean(Process.PROTOCOL_ANALYSIS, msg));
                        break;
                    case "warning":
                        HaloLog.ww(TAG, buildHaloLogBean(Process.PROTOCOL_ANALYSIS, msg));
                        break;
                    default:
                        break;
                }
            }
        });

        // 拦截 fancy 打印，打印组件渲染相关日志
        Fancy.getInstance().setDebug(true);
        Fancy.getInstance().setLogger(new IFLog() {
            @Override
            public void d(String tag, String msg) {
                HaloLog.dd(TAG, buildHaloLogBean(Process.COMPONENT_RENDER, msg));
            }

            @Override
            public void i(String tag, String msg) {
                HaloLog.ii(TAG, buildHaloLogBean(Process.COMPONENT_RENDER, msg));
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                // Only the message is forwarded. The Throwable is not passed to the delegates.
                HaloLog.ee(TAG, buildHaloLogBean(Process.COMPONENT_RENDER, msg));
            }

            @Override
            public void e(String tag, String msg) {
                HaloLog.ee(TAG, buildHaloLogBean(Process.COMPONENT_RENDER, msg));
            }

            @Override
            public void w(String tag, String msg) {
                HaloLog.ww(TAG, buildHaloLogBean(Process.COMPONENT_RENDER, msg));
            }
        });
    }

    /**
     * 初始化SessionId，用于排查日志
     */
    public static void initSessionId() {
        // Each call replaces the id with a new random UUID, so messages before and after a second
        // call belong to different sessions.
        sessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * This also silences intercepted UnifyLog and Fancy messages, since all of them pass through
     * dd, ii, ww and ee.
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    // 添加自定义的 LogDelegate
    public static void addLogDelegate(LogDelegate delegate) {
        // Delegates are never removed. A delegate added twice receives every message twice.
        mLogDelegates.add(delegate);
    }

    public static void addLogDelegates(List<LogDelegate> delegates) {
        mLogDelegates.addAll(delegates);
    }

    /**
     * For example, d(Process.NETWORK_REQ, "start", "api") logs the msg "start | api" at debug
     * level.
     */
    public static void d(String progress, String... bodies) {
        String body = buildLog(bodies);
        dd(TAG, buildHaloLogBean(progress, body));
    }

    public static void i(String progress, String... bodies) {
        String body = buildLog(bodies);
        ii(TAG, buildHaloLogBean(progress, body));
    }

    public static void w(String progress, String... bodies) {
        String body = buildLog(bodies);
        ww(TAG, buildHaloLogBean(progress, body));
    }

    public static void e(String progress, String... bodies) {
        String body = buildLog(bodies);
        ee(TAG, buildHaloLogBean(progress, body));
    }

    private static void dd(String tag, String msg) {
        // By the time this check runs, callers have already built the JSON, even when it is then
        // dropped.
        if (!isDebug) {
            return;
        }
        for (LogDelegate d : mLogDelegates) {
            d.d(tag, msg);
        }
    }

    private static void ii(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        for (LogDelegate d : mLogDelegates) {
            d.i(tag, msg);
        }
    }

    private static void ww(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        for (LogDelegate d : mLogDelegates) {
            d.w(tag, msg);
        }
    }

    private static void ee(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        for (LogDelegate d : mLogDelegates) {
            d.e(tag, msg);
        }
    }

    // 构建 log，目前是用 | 分割
    private static String buildLog(String... bodies) {
        StringBuilder builder = new StringBuilder();
        // Bodies "a", "b", "c" give "a | b | c". A single body is kept as is, and no bodies give
        // an empty string.
        for (int i = 0; i < bodies.length; i++) {
            if (i == 0) {
                builder.append(bodies[i]);
            } else {
                builder.append(" | ");
                builder.append(bodies[i]);
            }
        }
        return builder.toString();
    }

    // JSON: progress, sessionId, time, msg
    public static String buildHaloLogBean(String progress, String body) {
        JSONObject log = new JSONObject();
        log.put("progress", progress);
        log.put("sessionId", getSessionId());
        // The millisecond long is passed to DateFormat.format(Object), which takes a Number as
        // epoch milliseconds and gives, e.g., "14:03:07".
        log.put("time", HaloLog.dateFormat.format(System.currentTimeMillis()));
        log.put("msg", body);
        return log.toJSONString();
    }

    // 规定一些 log 流程
    public static class Process {
        // 协议解析
        public static final String PROTOCOL_ANALYSIS = "协议解析";
        // 模板下载
        public static final String TEMPLATE_DOWNLOAD = "模板下载";
        // 构建请求参数
        public static final String BUILD_REQ_PARAMS = "构建请求参数";
        // 网络请求
        public static final String NETWORK_REQ = "网络请求";
        // 组件渲染
        public static final String COMPONENT_RENDER = "组件渲染";
        // 事件分发
        public static final String EVENT_DISPATCH = "事件分发";
    }
}

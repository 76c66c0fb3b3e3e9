/*
 * Central log fan-out: each level method passes its string to every registered delegate under the
 * tag HaloLog. The static initializer, which runs on first use of the class, installs the Android
 * delegate and routes two outside log sources into these methods. UnifyLog messages are labelled
 * as protocol parsing, and component rendering logs arrive through HaloLogConfig. buildLogJson
 * builds the JSON string that these forwarders send: a progress label, the time of day and the
 * message.
 */
package halo.log;

import com.alibaba.android.fancy.log.IFLog;
import com.alibaba.android.halo.base.log.LogDelegate;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.utils.UnifyLog;

import app.selrotor.HaloLogConfig;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;

public final class HaloLogger {
    public static final boolean enabled = true;

    // 日志输出代理列表
    public static final ArrayList<LogDelegate> delegates = new ArrayList<LogDelegate>();

    public static final java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat("HH:mm:ss");

    static {
        //-- 添加输出代理
        delegates.add(new AndroidLogDelegate());

        //-- 拦截UnifyLog
        UnifyLog.c = true;
        // Maps the UnifyLog level key to the matching level method; any key other than error,
        // warning, info or debug is dropped.
        UnifyLog.LogCallback logCallback = new UnifyLog.LogCallback() {
            @Override
            public void onLog(String key, String msg) {
                //-- 转发UnifyLog打印的日志
                switch (key) {
                    case "error":
                        HaloLogger.error(HaloLogger.buildLogJson("协议解析", msg));
                        break;
                    case "warning":
                        HaloLogger.warn(HaloLogger.buildLogJson("协议解析", msg));
                        break;
                    case "info":
                        HaloLogger.info(HaloLogger.buildLogJson("协议解析", msg));
                        break;
                    case "debug":
                        HaloLogger.debug(HaloLogger.buildLogJson("协议解析", msg));
                        break;
                }
            }
        };
        AbstractMap callbacks = UnifyLog.d;
        // Removing and then putting under "halo" leaves exactly one callback for that key and
        // replaces any earlier one.
        callbacks.remove("halo");
        callbacks.put("halo", logCallback);
        UnifyLog.a = "halo";
        UnifyLog.b = android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder("[new_ultron]["), UnifyLog.a, "]");

        //-- 拦截组件渲染日志
        IFLog logDelegate = new IFLog() {
            @Override
            public void i(String tag, String msg) {
                info(buildLogJson("组件渲染", msg));
            }

            @Override
            public void d(String tag, String msg) {
                debug(buildLogJson("组件渲染", msg));
            }

            @Override
            public void w(String tag, String msg) {
                warn(buildLogJson("组件渲染", msg));
            }

            @Override
            public void e(String tag, String msg) {
                error(buildLogJson("组件渲染", msg));
            }

            // The throwable is not logged; only the message reaches the error delegates.
            @Override
            public void e(String tag, String msg, Throwable throwable) {
                error(buildLogJson("组件渲染", msg));
            }
        };

        HaloLogConfig.instance.enabled = true;

        // HaloLogConfig receives the adapter above, so component rendering logs come back through
        // these level methods.
        HaloLogConfig.instance.logger = logDelegate;

    }

    /**
     * debug日志
     */
    public static void debug(String logBuilder) {
        if (!enabled) return;

        for (LogDelegate delegate : delegates) {
            delegate.d("HaloLog", logBuilder);
        }
    }

    /**
     * info 日志
     */
    public static void info(String logBuilder) {
        if (!enabled) return;

        for (LogDelegate delegate : delegates) {
            delegate.i("HaloLog", logBuilder);
        }
    }

    /**
     * warn 日志
     */
    public static void warn(String logBuilder) {
        if (!enabled) return;

        for (LogDelegate delegate : delegates) {
            delegate.w("HaloLog", logBuilder);
        }
    }

    /**
     * error 日志
     */
    public static void error(String logBuilder) {
        if (!enabled) return;

        for (LogDelegate delegate : delegates) {
            delegate.e("HaloLog", logBuilder);
        }
    }

    public static String buildLogJson(String key, String message) {
        JSONObject logJson = new JSONObject();
        logJson.put("progress", key);
        logJson.put("sessionId", null);
        String time;
        // SimpleDateFormat keeps mutable state and is not thread-safe, so the shared formatter is
        // locked while it formats; the result is the local time of day only, e.g. 14:05:09.
        synchronized (timeFormat) {
            time = timeFormat.format(System.currentTimeMillis());
        }
        logJson.put("time", time);
        logJson.put("msg", message);
        return logJson.toJSONString();
    }

    /**
     * Puts " | " between items and nothing at the ends: ("a", "b", "c") gives "a | b | c", one
     * item gives itself, and no items give an empty string.
     */
    public static String joinMessages(String... msg) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < msg.length; i++) {
            if (i == 0) {
                builder.append(msg[i]);
                continue;
            }
            builder.append(" | ").append(msg[i]);
        }
        return builder.toString();
    }

    /**
     * Joins the arguments and sends them at debug level, wrapped in log JSON under the given
     * progress label.
     */
    public static void debugJoined(String progress, String... args) {
        debug(buildLogJson(progress, joinMessages(args)));
    }

}

/*
 * Marks Events for tracing by writing flags and values into each event's ext map, then turns a
 * marked event into a TracePoint. Every marker first passes through checkValid, which rejects null
 * or unnamed events and gives the event an empty ext map if it has none. event2Point reads those
 * entries back: name, data, current time, tag and exception go straight onto the point. Snapshot
 * ids are resolved to live components through the OpenContext, and environment keys are copied
 * from the context's Bundle. So withSnapshots and withEnvParams must be called before event2Point
 * for that data to appear on the point.
 */
package com.taobao.message.container.common.event.processor.monitor;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MonitorExtHelper {
    public static final String PV_ID = "pvId";
    public static final String TRACE_ID = "traceId";
    public static final String TRACE_TAG = "traceTag";
    public static final String END = "end";
    public static final String PV_END = "pvEnd";
    public static final String WHITE_LIST = "whitelist";
    private static final String IGNORE = "ignore";
    public static final String INTERVAL = "interval";
    public static final String DELAY = "delay";
    private static final String EXCEPTION = "exception";
    private static final String ENV_PARAMS = "envParams";
    private static final String SNAPSHOT = "snapshot";

    public static TracePoint event2Point(Event<?> event, OpenContext context) {
        // checkValid runs before event.ext is read because it guarantees ext is non-null; an event
        // marked with asIgnore yields no point.
        if (context == null || !checkValid(event) || event.ext.containsKey(IGNORE)) {
            return null;
        }
        TracePoint point = new TracePoint();
        Map<String, Object> ext = event.ext;
        point.setN(event.name);
        point.setD(event.data);
        // The timestamp is taken when the point is built, not when the event was created.
        point.setT(System.currentTimeMillis());
        if (ext.containsKey(TRACE_TAG)) {
            point.setTag((String) ext.get(TRACE_TAG));
        }

        if (ext.containsKey(EXCEPTION)) {
            point.setE((String) ext.get(EXCEPTION));
        }
        if (ext.containsKey(SNAPSHOT) && ext.get(SNAPSHOT) != null) {
            Map<String, Object> snapshot = new HashMap<>();
            // The list is the one stored by withSnapshots under the snapshot key.
            for (String key : (List<String>) ext.get(SNAPSHOT)) {
                IComponentized component = null;
                String[] strs;
                // A key such as "list#main" splits into two parts for the two-argument lookup; a
                // key like "a#b#c" splits into three parts and only gets the single-key lookup
                // below.
                if (!TextUtils.isEmpty(key) && key.contains("#") && (strs = key.split("#")).length == 2) {
                    component = context.getComponentFromMemory(strs[0], strs[1]);
                }
                //兼容原老的策略
                if (component == null) {
                    component = context.getComponentFromMemory(key);
                }
                if (component != null) {
                    // The snapshot is stored under the original key string, and keys with no
                    // matching component are left out.
                    snapshot.put(key, component.getSnapshot());
                }
            }
            point.setSs(snapshot);
        }

        if (ext.containsKey(ENV_PARAMS) && ext.get(ENV_PARAMS) != null) {
            Map<String, Object> env = new HashMap<>();
            Bundle params = context.getParam();
            for (String key : (List<String>) ext.get(ENV_PARAMS)) {
                // Only names present in the context's parameters are copied; missing ones are
                // skipped rather than stored as null.
                if (params.containsKey(key)) {
                    env.put(key, params.get(key));
                }
            }
            point.setEnv(env);
        }
        return point;
    }

    public static String randomId() {
        // The id is an MD5 of the device id joined to the current millis, plus a five-digit
        // suffix: nextInt(90000) gives 0 to 89999, and adding 10000 gives 10000 to 99999.
        return MD5Util.getInstance().getMD5String(Env.getUtdid() + System.currentTimeMillis()) + (new Random().nextInt(90000) + 10000);
    }

    public static void asStart(Event<?> event) {
        if (checkValid(event)) {
            event.ext.put(TRACE_ID, randomId());
        }
    }

    public static void asEnd(Event<?> event) {
        if (checkValid(event)) {
            // Only the presence of the key matters, so the value is an empty string; the same
            // holds for the PV-end and ignore flags.
            event.ext.put(END, "");
        }
    }

    public static void asPvStart(Event<?> event) {
        if (checkValid(event)) {
            event.ext.put(PV_ID, randomId());
        }
    }

    public static void asPvEnd(Event<?> event) {
        if (checkValid(event)) {
            event.ext.put(PV_END, "");
        }
    }

    public static void asIgnore(Event<?> event) {
        if (checkValid(event)) {
            event.ext.put(IGNORE, "");
        }
    }

    public static void asException(Event<?> event, String code, String msg) {
        if (checkValid(event)) {
            // Stored as code, " : ", then msg, so code "E01" and msg "timeout" give "E01 :
            // timeout", which event2Point copies onto the point's e field.
            event.ext.put(EXCEPTION, code + " : " + msg);
        }
    }

    public static void setInterval(Event<?> event, long interval) {
        if (checkValid(event)) {
            event.ext.put(INTERVAL, interval);
        }
    }

    public static void setDelay(Event<?> event, long delay) {
        if (checkValid(event)) {
            event.ext.put(DELAY, delay);
        }
    }


    public static void withSnapshots(Event<?> event, List<String> ids) {
        if (checkValid(event)) {
            event.ext.put(SNAPSHOT, ids);
        }
    }

    public static void withEnvParams(Event<?> event, List<String> params) {
        if (checkValid(event)) {
            event.ext.put(ENV_PARAMS, params);
        }
    }


    //check data
    private static boolean checkValid(Event<?> event) {
        // Unnamed events are rejected because event2Point uses the name as the point's n field.
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        if (event.ext == null) {
            // Creating an empty map here lets each marker and event2Point call event.ext.put or
            // containsKey without its own null check.
            event.ext = new HashMap<>(0);
        }
        return true;
    }


}

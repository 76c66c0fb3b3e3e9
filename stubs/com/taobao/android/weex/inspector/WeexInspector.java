// Stand-in for the Weex 2 SDK class com.taobao.android.weex.inspector.WeexInspector: the link between Weex 2 instances
// and the sessions of a connected inspector (devtools). Sessions are opened by the inspector connection, which is not
// here: the map between session ids and instance ids is kept, and an instance with no session answers null.
package com.taobao.android.weex.inspector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeexInspector {
    private static final Map<Integer, String> SESSION_BY_INSTANCE = new ConcurrentHashMap<>();
    private static final Map<String, Integer> INSTANCE_BY_SESSION = new ConcurrentHashMap<>();
    private static boolean recordNetwork;

    /** Links an inspector session to an instance. */
    public static void bindSession(int instanceId, String sessionId) {
        if (sessionId == null) return;
        SESSION_BY_INSTANCE.put(instanceId, sessionId);
        INSTANCE_BY_SESSION.put(sessionId, instanceId);
    }

    public static void unbindSession(String sessionId) {
        if (sessionId == null) return;
        Integer id = INSTANCE_BY_SESSION.remove(sessionId);
        if (id != null) SESSION_BY_INSTANCE.remove(id);
    }

    /** The session inspecting the instance, or null when none is. */
    @SuppressWarnings("unchecked")
    public static <T> T getSessionId(int instanceId) { return (T) SESSION_BY_INSTANCE.get(instanceId); }

    /** The instance a session inspects, or -1 when the session is unknown. */
    public static int getInstanceId(String sessionId) {
        Integer id = sessionId == null ? null : INSTANCE_BY_SESSION.get(sessionId);
        return id == null ? -1 : id;
    }

    public static void setRecordNetwork(boolean record) { recordNetwork = record; }

    /** Whether network traffic is recorded for the inspector (only when a session asked for it). */
    @SuppressWarnings("unchecked")
    public static <T> T recordNetwork() { return (T) Boolean.valueOf(recordNetwork && !INSTANCE_BY_SESSION.isEmpty()); }
}

/*
 * Keeps session-scoped strings in a static thread-safe map and reads the session id from it,
 * returning an empty string instead of null.
 */
package message.monitor;

import com.taobao.message.kit.util.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于保存跟当前session有关的数据
 */
public final class SessionRegistry {

    public static final ConcurrentHashMap<String, String> sessionMap = new ConcurrentHashMap<>();

    /**
     * Returns "" when the key is missing or maps to an empty value, so callers never get null.
     */
    public static String getSessionId() {
        String sessionId = sessionMap.get("1_2");
        if(TextUtils.isEmpty(sessionId)){
            sessionId = "";
        }
        return sessionId;
    }

}

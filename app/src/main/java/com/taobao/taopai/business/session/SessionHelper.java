/*
 * Reads business tags ("biz_scene" and "biz_line") from a session client's business info map. Each
 * reader returns an empty string for a null client, for a client that is not a
 * DefaultSessionClient, and for a missing entry.
 */
package com.taobao.taopai.business.session;

import java.util.Map;

public class SessionHelper {
    public static String getBizScene(SessionClient sessionClient) {
        String bizScene = "";
        if (sessionClient == null) {
            return bizScene;
        }
        if (sessionClient instanceof DefaultSessionClient) {
            DefaultSessionClient client = (DefaultSessionClient) sessionClient;
            Map<String, ?> bizExtraInfo = client.getBizInfo();
            // The entry, when present, must be a String, since it is cast directly.
            String temp = (String) bizExtraInfo.get("biz_scene");
            bizScene = temp != null ? temp : "";
        }
        return bizScene;
    }

    public static String getBizLine(SessionClient sessionClient) {
        String bizLine = "";
        if (sessionClient == null) {
            return bizLine;
        }
        if (sessionClient instanceof DefaultSessionClient) {
            DefaultSessionClient client = (DefaultSessionClient) sessionClient;
            Map<String, ?> bizExtraInfo = client.getBizInfo();
            String temp = (String) bizExtraInfo.get("biz_line");
            bizLine = temp != null ? temp : "";
        }
        return bizLine;
    }
}

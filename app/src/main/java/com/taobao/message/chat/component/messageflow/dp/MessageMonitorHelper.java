/*
 * Builds the key-value map attached to message-load monitoring. The cursor id is stored under the
 * conversationCode key, and loadSize is stored as a string, e.g. 20 becomes "20".
 */
package com.taobao.message.chat.component.messageflow.dp;

import android.taobao.windvane.file.a_2;

import java.util.HashMap;
import java.util.Map;

public class MessageMonitorHelper {
    public static Map<String, Object> getMonitorInfoMap(String targetId, String bizType, String cursorId, int loadSize) {
        HashMap infoMap = a_2.c("targetId", targetId, "bizType", bizType);
        infoMap.put("conversationCode", cursorId);
        infoMap.put("loadSize", "" + loadSize);
        return infoMap;
    }
}

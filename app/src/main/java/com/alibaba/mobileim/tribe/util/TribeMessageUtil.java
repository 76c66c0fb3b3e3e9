/*
 * Decides whether a tribe item should show room messages, based on the current app id and the
 * tribe's type value.
 */
package com.alibaba.mobileim.tribe.util;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeMessageUtil {
    static {
        ReportUtil.addClassCallTime(-560663969);
    }

    public static boolean isShowRoomMessage(IXTribeItem tribe) {
        // True only when YWAPI.getAppId() is 1 or 2, the tribe is non-null and its type value
        // equals CHATTING_GROUP's; every other path, including a null tribe, returns false.
        if ((YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2) && tribe != null && tribe.getTribeType().type == YWTribeType.CHATTING_GROUP.type) {
            return true;
        } else if ((YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2) && tribe != null && (tribe.getTribeType().type == YWTribeType.CHATTING_ENTERPRISE.type || tribe.getTribeType().type == YWTribeType.CHATTING_WORK.type)) {
            return false;
        }
        return false;
    }
}

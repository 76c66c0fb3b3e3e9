/*
 * Keeps a process-wide set of registered user IDs in which duplicates collapse; getUserList hands
 * back a fresh copy, so callers can iterate or change it without touching the shared set.
 */
package com.alibaba.mobileim.fulllink;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FullLinkManager {
    static {
        ReportUtil.addClassCallTime(-424034106);
    }

    private static  Set<String> userList = new CopyOnWriteArraySet<>();

    public static void register(String userId){
        userList.add(userId);
    }
    public static void unRegister(String userId){
        userList.remove(userId);
    }

    public static List<String> getUserList(){
        return new ArrayList<>(userList);
    }

}

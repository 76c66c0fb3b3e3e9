// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.PushSwitch (outside code, not in the tree):
// the push switches of one account (one instance per identifier; NotifyEventListener writes them from the push settings),
// only the members that the app's files use.
package com.taobao.message.chat.notification.inner;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.concurrent.ConcurrentHashMap;

public class PushSwitch {
    private static final ConcurrentHashMap<String, PushSwitch> INSTANCES = new ConcurrentHashMap<>();
    // On until the push settings say otherwise.
    public boolean bcEnable = true;
    public boolean ccEnable = true;
    public boolean ccGroupEnable = true;
    public static PushSwitch getInstance(String p0) {
        String key = p0 == null ? "" : p0;
        PushSwitch s = INSTANCES.get(key);
        if (s == null) {
            INSTANCES.putIfAbsent(key, new PushSwitch());
            s = INSTANCES.get(key);
        }
        return s;
    }
    public static boolean getSwitch(PushSwitch p0, Conversation p1) { return false; }
}

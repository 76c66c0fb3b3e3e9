// Stand-in for the outside class PowerMsgRouter (com.taobao.tao.powermsg, not served): the message service that PowerMsgService loads by name. There is no message server: dispatchers and modes are kept, and every subscribe, send, request, pull and count ends in the failure code.
package com.taobao.tao.powermsg;

import com.taobao.tao.messagekit.base.monitor.PowerMsgFullLinkParam;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.IPowerMsgService;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;

import java.util.HashMap;
import java.util.Map;

public class PowerMsgRouter implements IPowerMsgService {

    /** Code given to each callback: the request could not reach a server. */
    public static final int CODE_NO_CONNECTION = -1;

    private final Map<String, IPowerMsgDispatcher> dispatchers = new HashMap<>();
    private final Map<String, Integer> subscribeModes = new HashMap<>();
    private final Map<String, Integer> fetchModes = new HashMap<>();

    public PowerMsgRouter() {
    }

    private static String key(int bizCode, String name) {
        return bizCode + "/" + (name == null ? "" : name);
    }

    private static void fail(IPowerMsgCallback complete, Object... args) {
        if (complete != null) {
            complete.onResult(CODE_NO_CONNECTION, new HashMap<String, Object>(), args);
        }
    }

    @Override
    public synchronized int registerDispatcher(int bizCode, IPowerMsgDispatcher msgDispatcher) {
        return registerDispatcher(bizCode, null, msgDispatcher);
    }

    @Override
    public synchronized int registerDispatcher(int bizCode, String channel, IPowerMsgDispatcher msgDispatcher) {
        if (msgDispatcher == null) {
            dispatchers.remove(key(bizCode, channel));
        } else {
            dispatchers.put(key(bizCode, channel), msgDispatcher);
        }
        return dispatchers.size();
    }

    @Override
    public synchronized void setSubscribeMode(int bizCode, String topicKey, int mode) {
        subscribeModes.put(key(bizCode, topicKey), mode);
    }

    @Override
    public synchronized void setMsgFetchMode(int bizCode, String topicKey, int mode) {
        fetchModes.put(key(bizCode, topicKey), mode);
    }

    @Override
    public void subscribe(int bizCode, String topicKey, String channel, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void subscribe(int bizCode, String topicKey, String channel, String from, String bizTag, String extra, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void unSubscribe(int bizCode, String topicKey, String channel, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void unSubscribe(int bizCode, String topicKey, String channel, String from, String bizTag, String extra, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void sendRequest(int bizCode, String topic, int mode, int count, int delayTime, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void pullMessages(int bizCode, String topicKey, int delayTime, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void countValue(int bizCode, String topic, Map<String, Double> value, boolean unique, IPowerMsgCallback complete, Object... args) {
        fail(complete, args);
    }

    @Override
    public void getStashMessages(int bizCode, String topicKey) {
        // Nothing is stashed without a server.
    }

    @Override
    public void report(int bizCode, PowerMessage message, int type) {
        // Reports stay on the machine: there is nowhere to send them.
    }

    @Override
    public void doFullLink(PowerMessage message, PowerMsgFullLinkParam param) {
        // The full-link trace is a server-side record; nothing is kept here.
    }
}

// Stand-in for the outside interface IPowerMsgService (com.taobao.tao.powermsg.common, not served): the message service that PowerMsgService forwards to.
package com.taobao.tao.powermsg.common;

import com.taobao.tao.messagekit.base.monitor.PowerMsgFullLinkParam;

import java.util.Map;

public interface IPowerMsgService {

    int registerDispatcher(int bizCode, IPowerMsgDispatcher msgDispatcher);

    int registerDispatcher(int bizCode, String channel, IPowerMsgDispatcher msgDispatcher);

    void setSubscribeMode(int bizCode, String topicKey, int mode);

    void setMsgFetchMode(int bizCode, String topicKey, int mode);

    void subscribe(int bizCode, String topicKey, String channel, IPowerMsgCallback complete, Object... args);

    void subscribe(int bizCode, String topicKey, String channel, String from, String bizTag, String extra, IPowerMsgCallback complete, Object... args);

    void unSubscribe(int bizCode, String topicKey, String channel, IPowerMsgCallback complete, Object... args);

    void unSubscribe(int bizCode, String topicKey, String channel, String from, String bizTag, String extra, IPowerMsgCallback complete, Object... args);

    void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback complete, Object... args);

    void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback complete, Object... args);

    void sendRequest(int bizCode, String topic, int mode, int count, int delayTime, IPowerMsgCallback complete, Object... args);

    void pullMessages(int bizCode, String topicKey, int delayTime, IPowerMsgCallback complete, Object... args);

    void countValue(int bizCode, String topic, Map<String, Double> value, boolean unique, IPowerMsgCallback complete, Object... args);

    void getStashMessages(int bizCode, String topicKey);

    void report(int bizCode, PowerMessage message, int type);

    void doFullLink(PowerMessage message, PowerMsgFullLinkParam param);
}

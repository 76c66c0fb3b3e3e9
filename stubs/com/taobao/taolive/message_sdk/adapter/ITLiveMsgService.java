// Stand-in for the interface com.taobao.taolive.message_sdk.adapter.ITLiveMsgService of the live-room SDK (com.taobao.taolive): the
// live message service (subscribe to a room's topic, send and pull messages, count values); its members as the app's
// LiveMsgPowerMsgAdapter implements them. No SDK is here to call it.
package com.taobao.taolive.message_sdk.adapter;

import java.util.Map;

public interface ITLiveMsgService {
    void onResume();

    void onPause();

    void setLiveMessageConfig(boolean enable, boolean useHeart, IHeartParamsListener heartParamsListener);

    int registerDispatcher(int bizCode, String topic, ITLiveMsgDispatcher dispatcher);

    void setMsgFetchMode(int bizCode, String topic, int mode);

    void setSubscribeMode(int bizCode, String topic, int mode);

    void subscribe(int bizCode, String topic, String channel, String from, String bizTag, String extra, ITLiveMsgCallback callback, Object... args);

    void subscribe(int bizCode, String topic, String channel, String from, String bizTag, ITLiveMsgCallback callback, Object... args);

    void subscribe(int bizCode, String topic, String channel, String from, ITLiveMsgCallback callback, Object... args);

    void unSubscribe(int bizCode, String topic, String channel, String from, String bizTag, String extra, ITLiveMsgCallback callback, Object... args);

    void unSubscribe(int bizCode, String topic, String channel, String from, String bizTag, ITLiveMsgCallback callback, Object... args);

    void unSubscribe(int bizCode, String topic, String channel, String from, ITLiveMsgCallback callback, Object... args);

    void sendMessage(int bizCode, TLiveMsg msg, ITLiveMsgCallback callback, Object... args);

    void sendText(int bizCode, TLiveMsg msg, ITLiveMsgCallback callback, Object... args);

    void countValue(int bizCode, String topic, Map<String, Double> values, boolean needAck, ITLiveMsgCallback callback, Object... args);

    void report(int bizCode, TLiveMsg msg, int type);

    void sendRequest(int bizCode, String topic, int type, int pageSize, int duration, ITLiveMsgCallback callback, Object... args);

    void pullMessages(int bizCode, String topic, int count, ITLiveMsgCallback callback, Object... args);

    void doFullLink(TLiveMsg msg, int stepid, boolean success);
}

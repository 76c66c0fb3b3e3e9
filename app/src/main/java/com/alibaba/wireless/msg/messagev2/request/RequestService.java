package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

/**
 * The message center's (v2) requests: channel definitions, all of them or one by id or by code,
 * and the "ding" banner message with its read mark. Each answer is parsed into the response class
 * of this package that its caller casts it to. The names follow the channel service's
 * getAllChannelDefines call.
 */
public class RequestService {
    private static final String API_GET_ALL_CHANNEL_DEFINES = "mtop.ali.Channel.getAllChannelDefines";
    private static final String API_GET_CHANNEL_DEFINES = "mtop.ali.Channel.getChannelDefines";
    private static final String API_GET_DING_MESSAGES = "mtop.ali.Channel.getDingMessages";
    private static final String API_MARK_DING_READED = "mtop.ali.Channel.markDingReaded";

    private static MtopApi api(String apiName) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        return api;
    }

    private static NetService netService() {
        return ServiceLocator.get(NetService.class);
    }

    /** All channel definitions, on the calling thread; the data is a GetAllChannelDefinesResponseV2. */
    public static NetResult syncAllChannelDefines() {
        return netService().syncConnect(new NetRequest(api(API_GET_ALL_CHANNEL_DEFINES), GetAllChannelDefinesResponseV2.class));
    }

    /** All channel definitions, answered to the listener; the data is a GetAllChannelDefinesResponseV2. */
    public static void asyncAllChannelDefines(NetDataListener listener) {
        netService().asynConnect(new NetRequest(api(API_GET_ALL_CHANNEL_DEFINES), GetAllChannelDefinesResponseV2.class), listener);
    }

    /** The definition with this id, on the calling thread; the data is a GetChannelDefinesResponseV2. */
    public static NetResult syncChannelDefine(String channelDefineId) {
        MtopApi api = api(API_GET_CHANNEL_DEFINES);
        api.put("channelDefineId", channelDefineId);
        return netService().syncConnect(new NetRequest(api, GetChannelDefinesResponseV2.class));
    }

    /** The definition of the channel with this code, on the calling thread; the data is a GetChannelDefinesResponseV2. */
    public static NetResult syncChannelDefineByCode(String channelCode) {
        MtopApi api = api(API_GET_CHANNEL_DEFINES);
        api.put("channelCode", channelCode);
        return netService().syncConnect(new NetRequest(api, GetChannelDefinesResponseV2.class));
    }

    /** The ding message to show, answered to the listener; the data is a GetDingMessagesResponseV2. */
    public static void asyncGetDingMessages(NetDataListener listener) {
        netService().asynConnect(new NetRequest(api(API_GET_DING_MESSAGES), GetDingMessagesResponseV2.class), listener);
    }

    /** Marks the ding message read, answered to the listener; the data is a DingStatusResponseV2. */
    public static void asyncMarkDingReaded(String messageId, NetDataListener listener) {
        MtopApi api = api(API_MARK_DING_READED);
        api.put("messageId", messageId);
        netService().asynConnect(new NetRequest(api, DingStatusResponseV2.class), listener);
    }
}

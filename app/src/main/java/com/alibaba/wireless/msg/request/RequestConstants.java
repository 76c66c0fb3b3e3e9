/*
 * Process-wide registry that maps an mtop request tag to a small map holding that request's
 * MtopApi, NetDataListener and NetResult under the three KEY_ constants. Callers fill it through
 * setRequestConstants on the single instance and then look up each piece by tag. A lookup returns
 * null when the tag has no entry or its map is empty, and otherwise casts whatever is stored under
 * the key.
 */
package com.alibaba.wireless.msg.request;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestConstants {
    public static final String KEY_MTOP = "mtop";
    public static final String KEY_DATALISTENER = "datalistener";
    public static final String KEY_NETRESULT = "netresult";


    /**
     * get all channels request id
     */
    public static final String GET_ALL_CHANNELS_REQUEST = "mtop.ali.Channel.getAllChannels";//used to get all channels
    public static final String GET_ALL_CHANNEL_DEFINES_REQUEST =
        "mtop.ali.Channel.getAllChannelDefines";//used to get all channel defines
    public static final String UPDATE_MSGS_READ_STATUS_OF_CHANNEL_REQUEST =
        "mtop.ali.Channel.updateMessagesReadStatusOfChannel";//used to update all message read status of a channel
    public static final String DELETE_MESSAGE_BYIDS_REQUEST = "mtop.ali.message.removeMsgById";//used to remove message by ids
    public static final String
        DELETE_MESSAGE_BY_CHANNELIDS_REQUEST = "mtop.ali.message.removeMsgByChannelId";//used to remove message by channel ids
    public static final String GET_ALL_MESSAGES_OF_CHANNEL_REQUEST =
        "mtop.ali.Channel.getAllMessagesOfChannel";// used to get all messages of a channel

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object without
     * any lazy setup.
     */
    private static RequestConstants mIntance = new RequestConstants();

    private RequestConstants() {

    }

    public static RequestConstants getInstance() {

        return mIntance;
    }

    /**
     * All request constants, keyed by request tag.
     */
    private Map<String, Map<String, Object>> maps = new HashMap<>();

    /**
     * Returns the backing map itself, so changes made through it affect every later lookup.
     */
    public Map<String, Map<String, Object>> getRequestConstants() {
        return maps;
    }

    /**
     * Merges into the existing entries rather than replacing them: a tag already present gets the
     * new inner map, other tags stay, and a null argument is ignored.
     */
    public void setRequestConstants(Map<String, Map<String, Object>> requestConstants) {

        if (requestConstants != null) {
            maps.putAll(requestConstants);
        }
    }

    /**
     * 传递一个mtop请求的标示，获取具体的mtop请求类.
     */
    public MtopApi getMtopWithKey(String mtoptag) {

        if (null == maps) {
            return null;
        }

        Map<String, Object> maptemp = maps.get(mtoptag);

        if (MapUtil.isEmpty(maptemp)) {
            return null;
        }

        // A value under this key that is not an MtopApi makes the cast throw ClassCastException,
        // and a missing key yields null; the two getters below behave the same for their keys.
        return (MtopApi)maptemp.get(RequestConstants.KEY_MTOP);
    }

    /**
     * 传递一个mtop请求的标示，获取对应的数据监听器.
     */
    public NetDataListener getNetDataListenerWithKey(String mtoptag) {

        if (null == maps) {
            return null;
        }

        Map<String, Object> maptemp = maps.get(mtoptag);

        if (MapUtil.isEmpty(maptemp)) {
            return null;
        }

        return (NetDataListener)maptemp.get(RequestConstants.KEY_DATALISTENER);
    }

    /**
     * 传递一个mtop请求的标示，获取对应的请求结果.
     */
    public NetResult getNetResultWithKey(String mtoptag) {

        if (null == maps) {
            return null;
        }

        Map<String, Object> maptemp = maps.get(mtoptag);

        if (MapUtil.isEmpty(maptemp)) {
            return null;
        }

        return (NetResult)maptemp.get(RequestConstants.KEY_NETRESULT);
    }
}

// Stand-in for the IM SDK class DispatchMsgWrapper (com.alibaba.mobileim.channel.DispatchMsgWrapper): the held-back message that MessageDispatcher fills (kind, identify, due time, the call's parameters in order). It lies in src/main/java beside MessageDispatcher, its only user.
package com.alibaba.mobileim.channel;

import java.util.ArrayList;
import java.util.List;

public class DispatchMsgWrapper implements IDispatchMsg {
    private DispatchMsgType msgType;
    private String msgIdentify;
    private long timeToNotify;
    private final List<Object> paramList = new ArrayList<Object>();

    @Override
    public DispatchMsgType getMsgType() {
        return msgType;
    }

    public void setDispatchMsgType(DispatchMsgType msgType) {
        this.msgType = msgType;
    }

    @Override
    public String getMsgIdentify() {
        return msgIdentify;
    }

    @Override
    public void setMsgIdentify(String msgIdentify) {
        this.msgIdentify = msgIdentify;
    }

    @Override
    public long getTimeToNotify() {
        return timeToNotify;
    }

    public void setTimeToNotify(long timeToNotify) {
        this.timeToNotify = timeToNotify;
    }

    @Override
    public List<Object> getParamList() {
        return paramList;
    }

    /** Appends the next parameter of the call. */
    public void addParam(Object param) {
        paramList.add(param);
    }
}

/*
 * Carries one DNS-related event: a message type, a timestamp and a text description. Callers build
 * it with a type and time, may set or append the text, and call report() to get a one-line summary
 * for the three error types.
 */
package com.zenrelin.httpdns;

import java.util.EventObject;

/**
 * "httpdns"事件类， 封装服务中发生的"httpdns"相关事件.
 * 
 * 
 */
public class DnsEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    /** 本次事件的详细描述  **/
    private String userData;
    /** 本次事件的类型 **/
    private MessageType type;
    /** 本次事件的发生时间.  **/
    private long dnsResolveTime;

    /**
     * 构造方法
     * 
     * @param source
     *            事件产生源
     * @param type
     *            事件类型
     * @param dnsResolveTime
     *            事件产生时间
     */
    public DnsEvent(Object source, MessageType type, long dnsResolveTime) {
        super(source);
        this.type = type;
        this.dnsResolveTime = dnsResolveTime;
    }

    /**
     *设置事件类型 
     * @param type
     */
    public void setMessageType(MessageType type) {
        this.type = type;
    }

    /**
     * 获取事件类型
     * @return messageType
     */
    public MessageType getMessageType() {
        return type;
    }

    /**
     * 设置用户数据
     * @param userData
     */
    public void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * 追加用户数据
     * @param userData
     */
    public void appendUserData(String userData) {
        // If no text was set before, the result starts with "null", since Java string
        // concatenation writes a null String as that word.
        this.userData += userData;
    }

    
    /**
     * 获取用户数据 
     * @return userData
     */
    public String getUserData() {
        return userData;
    }

    /**
     * 设置DnsResolves的时间
     * @param currentTime
     */
    public void setDnsResolveTime(long currentTime) {
        // Changing the time also changes the type to DNSTIME, so report() returns null afterwards.
        setMessageType(MessageType.DNSTIME);
        this.dnsResolveTime = currentTime;
    }

    /**
     * 获取DnsResolves的时间
     * @return
     */
    public long getDnsResolveTime() {
        return dnsResolveTime;
    }

    /**
     * 上报事件的信息
     * @return
     */
    public String report() {
        String ans = null;
        // A null type, for example one passed to the constructor, makes this switch throw a
        // NullPointerException.
        switch (type) {
        case IPERROR:
            ans = "type: IPERROR, value: " + getUserData();
            break;
        case DNSFAIL:
            ans = "type: DNSFAIL, value: " + getUserData();
            break;
        case RESLOVERROR:
            ans = "type: RESLOVERROR, value: " + getUserData();
            break;

        }
        // For any type other than the three listed, such as DNSTIME, ans stays null.
        return ans;
    }

}

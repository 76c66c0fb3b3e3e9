/*
 * Mutable record of a message's smart part: message and client ids, a validity window set by start
 * and end times, a smart type, a data source type and the original message text. All fields are
 * private and pass unchanged through the constructor, getters and setters. Nothing here checks the
 * window or decides whether the part is currently valid.
 */
package com.taobao.message.db.model;

public class SmartMessageInfoPO {
    /**
     * Boxed key, null until assigned.
     */
    private Long id;

    /**
     * Stored and returned as given; the class puts no format on it.
     */
    private String ccode;
    /**
     * id of the related message
     */
    private String msgId;
    /**
     * client id of the related message
     */
    private String clientId;
    /**
     * which time the smart part is valid from
     */
    private Long   startTime;
    /**
     * which time the smart part is invalid
     */
    private Long   endTime;
    /**
     * main type of the smart part
     */
    private String smartType;
    /**
     * data source of the smart part
     */
    private String dataSourceType;
    /**
     * the origin smart message
     */
    private String orginMessage;

    /**
     * Leaves every field null, including the boxed times.
     */
    public SmartMessageInfoPO() {

    }

    /**
     * Copies all nine values in parameter order without checks. msgId and clientId are adjacent
     * String parameters, so swapped arguments compile silently.
     */
    public SmartMessageInfoPO(Long id, String ccode, String msgId, String clientId, Long startTime, Long endTime,
                              String smartType, String dataSourceType, String orginMessage) {
        this.id = id;
        this.ccode = ccode;
        this.msgId = msgId;
        this.clientId = clientId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.smartType = smartType;
        this.dataSourceType = dataSourceType;
        this.orginMessage = orginMessage;
    }

    public String getCcode() {
        return ccode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    /**
     * Both times are boxed Longs and may be null; no code here requires endTime to be after
     * startTime.
     */
    public Long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Returns the original message string as stored; the class does not parse it.
     */
    public String getOrginMessage() {
        return orginMessage;
    }

    public String getSmartType() {
        return smartType;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOrginMessage(String orginMessage) {
        this.orginMessage = orginMessage;
    }

    public void setSmartType(String smartType) {
        this.smartType = smartType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

}

/*
 * Plain holder for one conversation's association-input settings. The model reads isEnable to
 * decide whether keyword requests may be sent. It treats a stored config as fresh while
 * requestInterval plus lastRequestTime is at least the current timestamp. extra starts as an empty
 * string rather than null.
 */
package com.taobao.message.uibiz.chat.associateinput.model;

/**
 * Des: 这个对象是用来描述该联系人（单聊或群聊）会话窗口里联想输入的配置信息
 */
public class MPAssociationInputConfig {
    //对话ID
    private String targetId;
    //对话ID是否开启联想输入
    private boolean isEnable;
    //两次联想输入请求的时间间隔
    private int requestInterval;
    //上一次请求成功的时的时间戳
    private long lastRequestTime;
    //对话ID的身份类型:团队、单聊、群聊等
    private String identifierType;
    //额外的扩展字段
    private String extra = "";

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    /**
     * The int interval is added to the long lastRequestTime and compared with the time provider's
     * timestamp, so it must use the same unit as those timestamps for the freshness check to mean
     * anything.
     */
    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}

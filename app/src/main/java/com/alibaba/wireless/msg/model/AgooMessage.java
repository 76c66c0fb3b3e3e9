/*
 * Holds one pushed channel message as a plain data object: channel identity, icon and name, the
 * message body, its id, extra business info and an unread count, filled through setters and read
 * through getters.
 */
package com.alibaba.wireless.msg.model;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooMessage implements IMTOPDataObject {
  private String bizExtInfo;

  private String channelDefineId;

  private String channelIconUrl;

  private String channelName;

  private SystemMessage message;

  private String messageId;

  /**
   * Stays 0 until setUnreadCount is called.
   */
  private int unreadCount;

  public String getBizExtInfo() {
    return this.bizExtInfo;
  }

  public String getChannelDefineId() {
    return this.channelDefineId;
  }

  public String getChannelIconUrl() {
    return this.channelIconUrl;
  }

  public String getChannelName() {
    return this.channelName;
  }

  public SystemMessage getMessage() {
    return this.message;
  }

  public String getMessageId() {
    return this.messageId;
  }

  public int getUnreadCount() {
    return this.unreadCount;
  }

  public void setBizExtInfo(String bizExtInfo) {
    this.bizExtInfo = bizExtInfo;
  }

  public void setChannelDefineId(String channelDefineId) {
    this.channelDefineId = channelDefineId;
  }

  public void setChannelIconUrl(String channelIconUrl) {
    this.channelIconUrl = channelIconUrl;
  }

  /**
   * Writes the same field as setMessage, so whichever of the two runs last decides what getMessage
   * returns.
   */
  public void setChannelMsg(SystemMessage paramChannelMsgModel) {
    this.message = paramChannelMsgModel;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public void setMessage(SystemMessage message) {
    this.message = message;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }
}

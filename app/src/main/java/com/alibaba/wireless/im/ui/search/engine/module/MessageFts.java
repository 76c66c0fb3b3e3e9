/*
 * Carries one message found by a search, with its ids, content, times, sender and conversation
 * fields plus a free-form extMap, and inherits highlight ranges from BaseSearchModel. Only the
 * fields declared here are serialized. The inherited highlight map is not, because the superclass
 * is not Serializable.
 */
package com.alibaba.wireless.im.ui.search.engine.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageFts extends BaseSearchModel implements Serializable {

  private String messageId;
  private String ccode;
  private String content;
  /**
   * msgType and convBizType are ints, so unset values read as 0, not null.
   */
  private int msgType;
  private long messageTime;
  /**
   * Kept as a string, apart from the numeric messageTime; the two are set independently and
   * nothing here keeps them in step.
   */
  private String messageSortTime;
  private String clientId;
  private String identityType;
  private String senderId;
  private String convEntityType;
  private String convTargetId;
  private String convTargetType;
  private int convBizType;
  private String searchText;
  private String searchTag;
  private String senderTargetType;
  /**
   * Created lazily by getExtMap or putExtValue; stored values must be serializable for the object
   * to serialize.
   */
  private Map<String, Object> extMap;


  public Map<String, Object> getExtMap() {

    if (extMap == null) {
      extMap = new ConcurrentHashMap<>();
    }

    return extMap;
  }

  public void putExtValue(String key, String value) {

    // The map is created even when the entry below is then skipped, so a later getExtMap returns
    // this same instance.
    if (extMap == null) {
      extMap = new ConcurrentHashMap<>();
    }

    // Empty or null keys and values are ignored, which also keeps nulls away from the concurrent
    // map, since it would reject them.
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return;
    }

    extMap.put(key, value);
  }


  public String getCcode() {
    return ccode;
  }

  public String getClientId() {
    return clientId;
  }

  public String getContent() {
    return content;
  }

  public int getConvBizType() {
    return convBizType;
  }

  public String getConvEntityType() {
    return convEntityType;
  }

  public String getConvTargetId() {
    return convTargetId;
  }

  public String getConvTargetType() {
    return convTargetType;
  }

  public String getIdentityType() {
    return identityType;
  }

  public String getMessageId() {
    return messageId;
  }

  public String getMessageSortTime() {
    return messageSortTime;
  }

  public long getMessageTime() {
    return messageTime;
  }

  public int getMsgType() {
    return msgType;
  }

  public String getSearchTag() {
    return searchTag;
  }

  public String getSearchText() {
    return searchText;
  }

  public String getSenderId() {
    return senderId;
  }

  public String getSenderTargetType() {
    return senderTargetType;
  }

  public void setCcode(String ccode) {
    this.ccode = ccode;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setConvBizType(int convBizType) {
    this.convBizType = convBizType;
  }

  public void setConvEntityType(String convEntityType) {
    this.convEntityType = convEntityType;
  }

  public void setConvTargetId(String convTargetId) {
    this.convTargetId = convTargetId;
  }

  public void setConvTargetType(String convTargetType) {
    this.convTargetType = convTargetType;
  }

  public void setIdentityType(String identityType) {
    this.identityType = identityType;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setMessageSortTime(String messageSortTime) {
    this.messageSortTime = messageSortTime;
  }

  public void setMessageTime(long messageTime) {
    this.messageTime = messageTime;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public void setSearchTag(String searchTag) {
    this.searchTag = searchTag;
  }

  public void setSearchText(String searchText) {
    this.searchText = searchText;
  }

  public void setSenderId(String senderId) {
    this.senderId = senderId;
  }

  public void setSenderTargetType(String senderTargetType) {
    this.senderTargetType = senderTargetType;
  }

  @Override
  public String toString() {
    // The labels differ from the field names: messageId prints as msgCode and ccode as convCode,
    // and content and the other fields are left out.
    return "MessageFts{" +
            "msgCode=" + messageId +
            ", convCode=" + ccode +
            ", senderId=" + senderId +
            ", identityType=" + identityType +
            '}';
  }
}

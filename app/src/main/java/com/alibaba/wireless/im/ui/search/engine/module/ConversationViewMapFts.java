/*
 * Carries one conversation found by a search, with its display and identity fields and a free-form
 * extMap, and inherits the highlight map from BaseSearchModel. It is Serializable, but its
 * superclass is not, so Java serialization skips the inherited highlight map. A deserialized copy
 * therefore starts with that map null, and getHighLightMap creates an empty one.
 */
package com.alibaba.wireless.im.ui.search.engine.module;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationViewMapFts extends BaseSearchModel implements Serializable {
  private String bizType;
  private String cvsType;
  private String tag;
  private String targetId;
  private String targetType;
  private String conversationName;
  private String spell;
  private String avatarURL;
  private String convCode;
  private String identifierType;
  private String searchTag;
  private String entityType;
  /**
   * A primitive, so an unset time reads as 0 rather than null.
   */
  private long lastMessageTime;
  /**
   * Has no setter; callers fill it through the map that getExtMap returns, and serializing the
   * object needs every stored value to be serializable too.
   */
  private Map<String, Object> extMap;

  public Map<String, Object> getExtMap() {

    // Created on first read so callers can put entries without a null check; being a concurrent
    // map, it rejects null keys and values.
    if (extMap == null) {
      extMap = new ConcurrentHashMap<>();
    }

    return extMap;
  }


  public String getAvatarURL() {
    return avatarURL;
  }

  public String getBizType() {
    return bizType;
  }

  public String getConvCode() {
    return convCode;
  }

  public String getConversationName() {
    return conversationName;
  }

  public String getCvsType() {
    return cvsType;
  }

  public String getEntityType() {
    return entityType;
  }

  public String getIdentifierType() {
    return identifierType;
  }

  public long getLastMessageTime() {
    return lastMessageTime;
  }

  public String getSearchTag() {
    return searchTag;
  }

  public String getSpell() {
    return spell;
  }

  public String getTag() {
    return tag;
  }

  public String getTargetId() {
    return targetId;
  }

  public String getTargetType() {
    return targetType;
  }

  public void setAvatarURL(String avatarURL) {
    this.avatarURL = avatarURL;
  }

  public void setBizType(String bizType) {
    this.bizType = bizType;
  }

  public void setConvCode(String convCode) {
    this.convCode = convCode;
  }

  public void setConversationName(String conversationName) {
    this.conversationName = conversationName;
  }

  public void setCvsType(String cvsType) {
    this.cvsType = cvsType;
  }

  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  public void setIdentifierType(String identifierType) {
    this.identifierType = identifierType;
  }

  public void setLastMessageTime(long lastMessageTime) {
    this.lastMessageTime = lastMessageTime;
  }

  public void setSearchTag(String searchTag) {
    this.searchTag = searchTag;
  }

  public void setSpell(String spell) {
    this.spell = spell;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public void setTargetType(String targetType) {
    this.targetType = targetType;
  }
}

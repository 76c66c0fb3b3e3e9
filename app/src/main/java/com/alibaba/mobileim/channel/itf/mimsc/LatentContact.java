/*
 * Holds one suggested contact's profile as a plain bean. The contact ID is the only field
 * transformed on the way in and out: setContactId stores the Base64Util-encoded form and
 * getContactId decodes it, so the field itself holds the encoded value.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LatentContact
{
  private String contactId_;
  private String nickName_;
  private String md5Phone_;
  private String reason_;
  private int distance_;
  private int gender_;
  private String avatarurl_;
  private String signature_;

  /**
   * Runs once when the class is initialized and registers it with ReportUtil under a fixed
   * identifier.
   */
  static
  {
    ReportUtil.addClassCallTime(2071721246);
  }

  public String getContactId()
  {
    return Base64Util.fetchDecodeLongUserId(this.contactId_);
  }

  /**
   * Callers pass the plain ID; the field keeps the encoded copy, which getContactId later decodes.
   */
  public void setContactId(String paramString)
  {
    this.contactId_ = Base64Util.fetchEcodeLongUserId(paramString);
  }

  public String getNickName()
  {
    return this.nickName_;
  }

  public void setNickName(String paramString)
  {
    this.nickName_ = paramString;
  }

  public String getMd5Phone()
  {
    return this.md5Phone_;
  }

  public void setMd5Phone(String paramString)
  {
    this.md5Phone_ = paramString;
  }

  public String getReason()
  {
    return this.reason_;
  }

  public void setReason(String paramString)
  {
    this.reason_ = paramString;
  }

  public int getDistance()
  {
    return this.distance_;
  }

  public void setDistance(int paramInt)
  {
    this.distance_ = paramInt;
  }

  public int getGender()
  {
    return this.gender_;
  }

  public void setGender(int paramInt)
  {
    this.gender_ = paramInt;
  }

  public String getAvatarurl()
  {
    return this.avatarurl_;
  }

  public void setAvatarurl(String paramString)
  {
    this.avatarurl_ = paramString;
  }

  public String getSignature()
  {
    return this.signature_;
  }

  public void setSignature(String paramString)
  {
    this.signature_ = paramString;
  }
}

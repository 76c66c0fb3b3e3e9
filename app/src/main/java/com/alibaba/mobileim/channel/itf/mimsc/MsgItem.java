/*
 * Plain holder for one message part: a subtype byte, inline data or a URL with file size and play
 * time, a receiver flag, and client and server extension strings. Some fields start with
 * non-default values, so a fresh item is not all zeros or nulls.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgItem
{
  private byte subType_;
  private byte[] data_;
  private String url_;
  private int fileSize_;
  private int playTime_;
  /**
   * Starts at 65535 rather than 0; only a setter call changes it.
   */
  private int receiverFlag_ = 65535;
  /**
   * Both extension strings start empty, so their getters return "" until a setter stores something
   * else, including null.
   */
  private String cliExtData_ = "";
  private String srvExtData_ = "";

  static
  {
    ReportUtil.addClassCallTime(-103381186);
  }

  public byte getSubType()
  {
    return this.subType_;
  }

  public void setSubType(byte paramByte)
  {
    this.subType_ = paramByte;
  }

  public byte[] getData()
  {
    return this.data_;
  }

  public void setData(byte[] paramArrayOfByte)
  {
    this.data_ = paramArrayOfByte;
  }

  public String getUrl()
  {
    return this.url_;
  }

  public void setUrl(String paramString)
  {
    this.url_ = paramString;
  }

  public int getFileSize()
  {
    return this.fileSize_;
  }

  public void setFileSize(int paramInt)
  {
    this.fileSize_ = paramInt;
  }

  public int getPlayTime()
  {
    return this.playTime_;
  }

  public void setPlayTime(int paramInt)
  {
    this.playTime_ = paramInt;
  }

  public int getReceiverFlag()
  {
    return this.receiverFlag_;
  }

  public void setReceiverFlag(int paramInt)
  {
    this.receiverFlag_ = paramInt;
  }

  public String getCliExtData()
  {
    return this.cliExtData_;
  }

  public void setCliExtData(String paramString)
  {
    this.cliExtData_ = paramString;
  }

  public String getSrvExtData()
  {
    return this.srvExtData_;
  }

  public void setSrvExtData(String paramString)
  {
    this.srvExtData_ = paramString;
  }
}

/*
 * Describes one outgoing request, marked by CMD_ID: a server type, call type, server name,
 * interface and method, with an opaque byte payload, a request id and a timestamp. The fields are
 * filled through setters. The ItfPacker conversion to and from bytes is done by native methods, so
 * the byte layout is not defined in Java.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiscReqGetRequest
  implements ItfPacker
{
  public static final int CMD_ID = 50331649;
  private long reqId_;
  private int serverType_;
  private int callType_;
  private String serverName_;
  private String interface_;
  private String method_;
  private byte[] data_;
  private long timestamp_;

  static
  {
    ReportUtil.addClassCallTime(-1020013419);
    ReportUtil.addClassCallTime(717442489);
  }

  public long getReqId()
  {
    return this.reqId_;
  }

  public void setReqId(long paramLong)
  {
    this.reqId_ = paramLong;
  }

  public int getServerType()
  {
    return this.serverType_;
  }

  public void setServerType(int paramInt)
  {
    this.serverType_ = paramInt;
  }

  public int getCallType()
  {
    return this.callType_;
  }

  public void setCallType(int paramInt)
  {
    this.callType_ = paramInt;
  }

  public String getServerName()
  {
    return this.serverName_;
  }

  public void setServerName(String paramString)
  {
    this.serverName_ = paramString;
  }

  public String getInterface()
  {
    return this.interface_;
  }

  public void setInterface(String paramString)
  {
    this.interface_ = paramString;
  }

  public String getMethod()
  {
    return this.method_;
  }

  public void setMethod(String paramString)
  {
    this.method_ = paramString;
  }

  public byte[] getData()
  {
    return this.data_;
  }

  /**
   * The caller's array is stored itself, not copied, so later changes to it are visible through
   * getData.
   */
  public void setData(byte[] paramArrayOfByte)
  {
    this.data_ = paramArrayOfByte;
  }

  public long getTimestamp()
  {
    return this.timestamp_;
  }

  public void setTimestamp(long paramLong)
  {
    this.timestamp_ = paramLong;
  }

  public native byte[] packData();

  /**
   * Native; what the returned int means is decided by the native implementation, not by this
   * class.
   */
  public native int unpackData(byte[] paramArrayOfByte);
}

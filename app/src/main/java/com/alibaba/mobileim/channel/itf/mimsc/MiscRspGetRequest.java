/*
 * Holds the reply to a request: the request id it answers, the server type, a return code and an
 * opaque result byte array. The ItfPacker byte conversion is done natively, under a command id
 * different from the request's.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiscRspGetRequest
  implements ItfPacker
{
  public static final int CMD_ID = 50397185;
  private long reqId_;
  private int serverType_;
  private int retcode_;
  private byte[] result_;

  static
  {
    ReportUtil.addClassCallTime(-1710871290);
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

  public int getRetcode()
  {
    return this.retcode_;
  }

  public void setRetcode(int paramInt)
  {
    this.retcode_ = paramInt;
  }

  public byte[] getResult()
  {
    return this.result_;
  }

  /**
   * The caller's array is stored itself rather than a copy.
   */
  public void setResult(byte[] paramArrayOfByte)
  {
    this.result_ = paramArrayOfByte;
  }

  public native byte[] packData();

  public native int unpackData(byte[] paramArrayOfByte);
}

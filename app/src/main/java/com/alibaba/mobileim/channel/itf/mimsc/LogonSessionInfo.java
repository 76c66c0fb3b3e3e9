/*
 * Carries one logon session's descriptor and converts it to and from a PackData field stream.
 * packData writes a field count of 6, then four single-byte fields and two strings, each preceded
 * by a type tag. unpackData reads them back in the same order and checks each tag. size reports
 * how many bytes packData will produce, so a buffer can be sized before packing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogonSessionInfo
{
  private byte appId_;
  private byte devtype_;
  private byte status_;
  private byte extraFlag_;
  private String version_;
  private String remark_;

  static
  {
    ReportUtil.addClassCallTime(741500535);
  }

  public byte getAppId()
  {
    return this.appId_;
  }

  public void setAppId(byte paramByte)
  {
    this.appId_ = paramByte;
  }

  public byte getDevtype()
  {
    return this.devtype_;
  }

  public void setDevtype(byte paramByte)
  {
    this.devtype_ = paramByte;
  }

  public byte getStatus()
  {
    return this.status_;
  }

  public void setStatus(byte paramByte)
  {
    this.status_ = paramByte;
  }

  public byte getExtraFlag()
  {
    return this.extraFlag_;
  }

  public void setExtraFlag(byte paramByte)
  {
    this.extraFlag_ = paramByte;
  }

  public String getVersion()
  {
    return this.version_;
  }

  public void setVersion(String paramString)
  {
    this.version_ = paramString;
  }

  public String getRemark()
  {
    return this.remark_;
  }

  public void setRemark(String paramString)
  {
    this.remark_ = paramString;
  }

  /**
   * Nineteen fixed bytes plus each string's encoded length as PackData.stringLen reports it; this
   * must change whenever packData's writes change.
   */
  int size()
  {
    return 19 + PackData.stringLen(this.version_) + PackData.stringLen(this.remark_);
  }

  /**
   * The field order and tags here must match unpackData exactly, because the reader checks each
   * tag in sequence.
   */
  void packData(PackData paramPackData)
  {
    paramPackData.packByte((byte) 6);
    paramPackData.packByte((byte) 2);
    paramPackData.packByte(this.appId_);
    paramPackData.packByte((byte) 2);
    paramPackData.packByte(this.devtype_);
    paramPackData.packByte((byte) 2);
    paramPackData.packByte(this.status_);
    paramPackData.packByte((byte) 2);
    paramPackData.packByte(this.extraFlag_);
    paramPackData.packByte((byte) 64);
    paramPackData.packString(this.version_);
    paramPackData.packByte((byte) 64);
    paramPackData.packString(this.remark_);
  }

  void unpackData(PackData paramPackData)
    throws PackException
  {
    // The leading byte is the sender's field count, and fewer than 6 fails with code 3. A count of
    // 8 means two unknown trailing fields, which the loop after remark skips with two peekField
    // calls.
    int i = paramPackData.unpackByte();
    if (i < 6)
      throw new PackException(3, "PACK_LENGTH_ERROR");
    // Each tag must equal the one packData writes at this position, or the read stops with code 5.
    // Fields already assigned keep their new values when that happens.
    if (paramPackData.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.appId_ = paramPackData.unpackByte();
    if (paramPackData.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.devtype_ = paramPackData.unpackByte();
    if (paramPackData.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.status_ = paramPackData.unpackByte();
    if (paramPackData.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.extraFlag_ = paramPackData.unpackByte();
    if (paramPackData.unpackFieldType().baseType_ != 64)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.version_ = paramPackData.unpackString();
    if (paramPackData.unpackFieldType().baseType_ != 64)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.remark_ = paramPackData.unpackString();
    // skip any extra fields beyond the known ones
    for (int j = 6; j < i; j++)
      paramPackData.peekField();
  }
}

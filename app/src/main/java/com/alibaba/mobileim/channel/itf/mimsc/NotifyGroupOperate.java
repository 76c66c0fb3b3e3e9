/*
 * Carries a group change notice: an operation type, a list of UserChggroup entries and a
 * timestamp, encoded to and from PackData. packData writes a field count of 3, the optype, the
 * list (tag, element-count int, then each entry's own packed bytes) and the timestamp. unpackData
 * reads the same sequence back. size adds each entry's size to the fixed bytes so a buffer can be
 * allocated first.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class NotifyGroupOperate
{
  public static final int ADD_OPTYPE = 0;
  public static final int CHANGE_OPTYPE = 1;
  public static final int DEL_OPTYPE = 2;
  /**
   * setOptype stores any byte; nothing here limits it to the three OPTYPE constants.
   */
  private byte optype_;
  private ArrayList<UserChggroup> groupInfo_;
  private int timestamp_;

  static
  {
    ReportUtil.addClassCallTime(210481316);
  }

  public byte getOptype()
  {
    return this.optype_;
  }

  public void setOptype(byte paramByte)
  {
    this.optype_ = paramByte;
  }

  public ArrayList<UserChggroup> getGroupInfo()
  {
    return this.groupInfo_;
  }

  public void setGroupInfo(ArrayList<UserChggroup> paramArrayList)
  {
    this.groupInfo_ = paramArrayList;
  }

  public int getTimestamp()
  {
    return this.timestamp_;
  }

  public void setTimestamp(int paramInt)
  {
    this.timestamp_ = paramInt;
  }

  /**
   * With two entries whose sizes are 10 and 12, this returns 14 + 10 + 12 = 36.
   */
  public int size()
  {
    // fixed part: header, optype, list header and timestamp
    int i = 14;
    if (this.groupInfo_ != null)
      for (int j = 0; j < this.groupInfo_.size(); j++)
        i += this.groupInfo_.get(j).size();
    return i;
  }

  public void packData(PackData paramPackData)
  {
    paramPackData.packByte((byte) 3);
    paramPackData.packByte((byte) 2);
    paramPackData.packByte(this.optype_);
    paramPackData.packByte((byte) 80);
    paramPackData.packByte((byte) 9);
    // A null list is written as count 0, and unpackData turns that into an empty list, not null.
    if (this.groupInfo_ == null)
    {
      paramPackData.packInt(0);
    }
    else
    {
      paramPackData.packInt(this.groupInfo_.size());
      for (int i = 0; i < this.groupInfo_.size(); i++)
        this.groupInfo_.get(i).packData(paramPackData);
    }
    paramPackData.packByte((byte) 6);
    paramPackData.packInt(this.timestamp_);
  }

  public void unpackData(PackData paramPackData)
    throws PackException
  {
    // Field count; below 3 fails with code 3. A count of 5 means two unknown trailing fields,
    // skipped by two peekField calls after the timestamp.
    int i = paramPackData.unpackByte();
    if (i < 3)
      throw new PackException(3, "PACK_LENGTH_ERROR");
    if (paramPackData.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.optype_ = paramPackData.unpackByte();
    if (paramPackData.unpackFieldType().baseType_ != 80)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    int j = paramPackData.unpackInt();
    // Counts below zero or above 10485760 are rejected before the ArrayList is allocated, so a bad
    // count cannot set its capacity.
    if (j > 10485760 || j < 0)
      throw new PackException(3, "PACK_LENGTH_ERROR");
    this.groupInfo_ = new ArrayList<>(j);
    for (int k = 0; k < j; k++)
    {
      UserChggroup localUserChggroup = new UserChggroup();
      localUserChggroup.unpackData(paramPackData);
      this.groupInfo_.add(localUserChggroup);
    }
    if (paramPackData.unpackFieldType().baseType_ != 6)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.timestamp_ = paramPackData.unpackInt();
    // skip any extra fields beyond the known ones
    for (int m = 3; m < i; m++)
      paramPackData.peekField();
  }
}

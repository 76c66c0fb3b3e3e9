/*
 * One face entry for the live-room upload, holding its ID, box position and timestamp. It has
 * plain getters and setters.
 */
package com.alibaba.security.lrc.vm.upload;

import java.io.Serializable;

/**
 * 直播间场景人脸数据数据结构
 */
public class FVmItem implements Serializable {

  // 人脸id
  public String fId;
  // 人脸位置
  public int[] position;
  // 时间戳
  public long timestamp;

  public int[] getPosition() {
    return position;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getfId() {
    return fId;
  }

  public void setPosition(int[] position) {
    this.position = position;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setfId(String fId) {
    this.fId = fId;
  }

}

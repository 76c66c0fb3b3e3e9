/*
 * Holds one tracked face: its ID, feature bytes, occurrence count, box, source image data and
 * timestamp. The fastjson annotations decide what reaches JSON output. The ID and count are
 * written under the names "fId" and "occurrenceNum". The feature bytes, their length and the
 * landmarks are never serialized. Being Serializable, the object still carries every field through
 * Java serialization.
 */
package com.alibaba.security.lrc.vm.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 场景：包含人脸特征值/人脸出现次数
 */
public class FResultModel implements Serializable {

  // 人脸ID 一个人脸唯一标志ID
  @JSONField(name = "fId")
  public String fId;
  // 人脸特征值
  @JSONField(serialize = false)
  public byte[] features;
  // 人脸出现次数
  @JSONField(name = "occurrenceNum")
  public int fOccurrenceNum;
  // 人脸特征值长度
  @JSONField(serialize = false)
  public int faceLen;
  // 人脸矩形框
  public int[] position;
  // 图片高度
  public int height;
  // 图片宽度
  public int width;
  // 图片数据
  public byte[] imageData;
  // 首张图片句柄
  public int firstImageHandle = -1;
  // 人脸时间戳
  public long timeStamp;
  // 人脸关键点
  @JSONField(serialize = false)
  public float[] landMark;

  public int getFaceLen() {
    return faceLen;
  }

  public void setFaceLen(int faceLen) {
    this.faceLen = faceLen;
  }

  public String getfId() {
    return fId;
  }

  public void setfId(String fId) {
    this.fId = fId;
  }

  public int[] getPosition() {
    return position;
  }

  public void setPosition(int[] position) {
    this.position = position;
  }

  public int getFOccurrenceNum() {
    return fOccurrenceNum;
  }

  public void setFOccurrenceNum(int fOccurrenceNum) {
    this.fOccurrenceNum = fOccurrenceNum;
  }

  public byte[] getFeatures() {
    return features;
  }

  public void setFeatures(byte[] features) {
    this.features = features;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public byte[] getImageData() {
    return imageData;
  }

  public void setImageData(byte[] imageData) {
    this.imageData = imageData;
  }

  public int getFirstImageHandle() {
    return firstImageHandle;
  }

  public void setFirstImageHandle(int firstImageHandle) {
    this.firstImageHandle = firstImageHandle;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public float[] getLandMark() {
    return landMark;
  }

  public void setLandMark(float[] landMark) {
    this.landMark = landMark;
  }

  /**
   * Adds one each time the same face is seen again, so a count of 3 becomes 4; plain int addition,
   * with no upper bound check.
   */
  public void updateFOccurrenceNum() {
    this.fOccurrenceNum = this.fOccurrenceNum + 1;
  }
}

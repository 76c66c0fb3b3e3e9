package com.alibaba.security.lrc.vm.model;

/**
 * 人脸预测结果
 */
public class FImagePreModel {

  // 人脸矩形框左边界
  public int x;
  // 人脸矩形框上边界
  public int y;
  // 人脸矩形框宽度
  public int width;
  // 人脸矩形框高度
  public int height;
  // 人脸关键点数
  public int landMarkSize = -1;
  // 人脸关键点, [x, y] 数组
  public float[] landMark;
  // 人脸姿态
  public float[] pPose;
  // 人脸检测阶段得分
  public float score = -1;
}

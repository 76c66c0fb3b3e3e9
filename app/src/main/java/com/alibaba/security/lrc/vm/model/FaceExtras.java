package com.alibaba.security.lrc.vm.model;

/**
 * 人脸检测阶段对应数据结构
 */
public class FaceExtras {

  // 人脸矩形框
  public int[] box;
  // 人脸姿态
  public float[] pose;
  // 人脸关键点, [x, y] 数组
  public float[] landMark;
  // 人脸检测得分
  public float score;

}

/*
 * Carries the per-call inputs for face prediction beyond the base image model: angle, quality
 * score, pre-detected faces, pose filter range and ID prefix.
 */
package com.alibaba.security.lrc.vm.model;

import com.alibaba.security.client.smart.core.model.ImagePredictModel;

import java.util.List;

public class FImagePredictModel extends ImagePredictModel {

  // 人脸图片角度
  public int angle;
  // 人脸识别阶段得分
  public float fQualityScore;
  // 人脸预检测结果
  public List<FImagePreModel> preModels;
  // 人脸姿态过滤条件
  public float[] pPoseRange;
  // 人脸ID前缀
  public String faceIdPrefix;

}

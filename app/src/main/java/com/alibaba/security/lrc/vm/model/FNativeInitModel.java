package com.alibaba.security.lrc.vm.model;

import com.alibaba.security.client.smart.core.model.BaseNativeInitModel;

/**
 * Adds two model file paths to the base native init data.
 */
public class FNativeInitModel extends BaseNativeInitModel {

  // 算法模型SDK模型路径
  public String sdkModelPath;

  // 人脸识别模型路径
  public String featModelPath;

}

package com.alibaba.security.plugin.asr;

import com.alibaba.security.client.smart.core.model.BaseNativeInitModel;

/**
 * 语音识别算法NativeInitModel
 */
public class AsrInitModel extends BaseNativeInitModel {

  // 模型路径
  public String modelPath;
}

package com.alibaba.security.plugin.asr;

import com.alibaba.security.client.smart.core.model.BaseNativePredictModel;

/**
 * 语音识别算法NativePredictModel
 */
public class AsrPredictModel extends BaseNativePredictModel {

  // 语音数据
  public byte[] data;
  // 语音长度
  public int dataLen;
  // 时间戳
  public long timeStamp;
}

/*
 * Runs local speech recognition as a plugin. genArguments reads the model path from the config
 * Bundle. doInit validates it and starts the native wrapper, which reports back through this
 * class's listener methods. Detection only feeds audio; results, the final init status and
 * heartbeats arrive asynchronously via onResult, onInit and onHeartBeat.
 */
package com.alibaba.security.plugin.asr;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.security.client.smart.core.algo.ClientAlgoResult;
import com.alibaba.security.plugin.asr.interfaces.IAsrInnerListener;

/**
 * 语音识别插件化算法Client
 */
public class AsrPluginClientImpl extends AsrPluginClient implements IAsrInnerListener {

  /**
   * One model instance is reused for every doDetect call; the wrapper reads it within the same
   * predict call.
   */
  public AsrPredictModel mAsrPredictModel = new AsrPredictModel();
  public String mAsrModelPath;

  @Override
  public String algoSubMode() {
    return "localAsr";
  }

  @Override
  public boolean heartbeatTriggerByDetect() {
    return false;
  }

  @Override
  public void initNativeWrapper() {
    // Creates the wrapper only once, passing this as the listener for its asynchronous callbacks.
    if (mPluginNative == null) {
      mPluginNative = new AsrClientWrapper(mContext, mSdkVersion, mCurrentLiveId, this);
    }
  }

  @Override
  public void genArguments(Bundle config) {
    super.genArguments(config);
    // Defaults to an empty string, which doInit then rejects.
    mAsrModelPath = config.getString(ConfigKey.KEY_ASR_MODEL_PATH, "");
  }

  @Override
  public boolean needCallbackResult() {
    return false;
  }

  @Override
  public InitResult doInit() {
    InitResult result = new InitResult();
    // 模型地址不能为空
    if (TextUtils.isEmpty(mAsrModelPath)) {
      result.code = -2;
      result.msg = pluginName() + " 模型地址为空";
      return result;
    }
    AsrInitModel nativeInit = new AsrInitModel();
    nativeInit.modelPath = mAsrModelPath;
    // The wrapper returns a Pair of code and message. Code -1000 means still initializing, and the
    // final status comes later through onInit.
    Pair pair = (Pair) mPluginNative.init(nativeInit);
    result.code = (int) pair.first;
    result.msg = (String) pair.second;
    return result;
  }

  @Override
  public ClientAlgoResult doDetect(Object... params) {
    // Expects params as byte array, int length and long timestamp, in that order. Other types or
    // fewer items throw on cast or index.
    mAsrPredictModel.data = (byte[]) params[0];
    mAsrPredictModel.dataLen = (int) params[1];
    mAsrPredictModel.timeStamp = (long) params[2];
    mPluginNative.predict(mAsrPredictModel);
    // Always null, because recognition results are delivered later through onResult.
    return null;
  }

  @Override
  public void doRelease() {

  }

  @Override
  public String algoCode() {
    return "localAsr";
  }

  @Override
  public void onInit(int code) {
    InitResult result = new InitResult();
    result.code = code;
    if (code == 0) {
      // mInit is set only on code 0. Every outcome, success or not, is tracked through
      // trackAlgoInitLog.
      mInit = true;
      result.msg = "success";
    } else {
      result.msg = "fail";
    }
    trackAlgoInitLog(result);
  }

  @Override
  public void onResult(String resultMap) {
    // ASR 回调
    callbackAlgoResult(ClientAlgoResult.obtain(algoCode(), resultMap));
  }

  @Override
  public void onHeartBeat() {
    // 心跳回调
    callbackHearBeat();
  }

  @Override
  public String pluginName() {
    return "AsrPluginClient";
  }
}

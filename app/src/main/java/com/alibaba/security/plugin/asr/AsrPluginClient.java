package com.alibaba.security.plugin.asr;

import com.alibaba.security.client.smart.core.constants.BaseConfigKey;
import com.alibaba.security.client.smart.core.interfaces.BaseSmartAlgoClient;

/**
 * 语音识别插件化算法Client
 */
public abstract class AsrPluginClient extends BaseSmartAlgoClient<AsrClientWrapper> {

  /**
   * Factory for the ASR plugin client, typed on AsrClientWrapper. Its ConfigKey names the Bundle
   * key that the implementation reads for the model path.
   */
  public static AsrPluginClient create() {
    return new AsrPluginClientImpl();
  }

  public static final class ConfigKey implements BaseConfigKey {

    // 插件模型路径
    public static final String KEY_ASR_MODEL_PATH = "key_asr_model_path";
  }
}

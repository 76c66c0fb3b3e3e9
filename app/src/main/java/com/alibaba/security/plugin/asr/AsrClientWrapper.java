package com.alibaba.security.plugin.asr;

import android.content.Context;
import android.util.Pair;

import com.alibaba.security.client.smart.core.BasePluginNative;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.ExceptionUtils;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.plugin.asr.interfaces.IAsrInnerListener;
import com.taobao.android.audio.TaoAudioLiveAsr;
import com.taobao.android.audio.TaoAudioLiveAsrCallback;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别算法插件包装类
 */
public class AsrClientWrapper extends
    BasePluginNative<AsrInitModel, AsrPredictModel, String>
    implements TaoAudioLiveAsrCallback {

  /**
   * Bridges the plugin framework to the TaoAudioLiveAsr engine. init lazily builds the engine,
   * registers this object as its callback, and starts it on success. Its return value only means
   * "pending"; the final init code arrives later through open_callback. predict pushes audio into
   * the engine by reflection and returns nothing. Recognized text comes back asynchronously in
   * callback, which turns segment offsets into absolute times. Results, init codes and heartbeats
   * all go to the IAsrInnerListener given at construction.
   */
  public static final String TAG = "AsrClientWrapper";
  // 语音识别场景ID
  public static final int SCENE_ID = 30000;
  /**
   * Passed to setCallInterval only after a successful engine init.
   */
  public static final int CALL_INTERVAL = 5;
  public final IAsrInnerListener mAsrListener;
  public TaoAudioLiveAsr mTaoAudioLiveAsr;
  /**
   * Wall-clock millis when the engine started; callback adds segment offsets to it.
   */
  public long mStartDetectTime;

  public AsrClientWrapper(
      Context context, String sdkVersion, long currentLiveId,
      IAsrInnerListener listener) {
    super(context, sdkVersion, currentLiveId);
    this.mAsrListener = listener;
  }

  /**
   * Creates the engine once and registers this as its callback, so repeated init calls reuse the
   * same instance.
   */
  private void initAsr() {
    if (mTaoAudioLiveAsr == null) {
      mTaoAudioLiveAsr = new TaoAudioLiveAsr();
      mTaoAudioLiveAsr.setOnAsrCallback(this);
    }
  }

  @Override
  public void setParams(String params) {

  }


  @Override
  public String libName() {
    return null;
  }

  @Override
  public Object init(AsrInitModel params) {
    Logging.d(TAG, "init: " + params.modelPath);
    try {
      initAsr();
      int initCode = mTaoAudioLiveAsr.init(SCENE_ID, params.modelPath,
          mContext
              .getFilesDir().getAbsolutePath());
      // Interval, start and the time base are set only when the engine init returns 0.
      if (initCode == 0) {
        mTaoAudioLiveAsr.setCallInterval(CALL_INTERVAL);
        mTaoAudioLiveAsr.start();
        mStartDetectTime = System.currentTimeMillis();
      }
      // Code -1000 marks init as still in progress; the real outcome comes through open_callback.
      // Any nonzero engine code becomes -3 with that code appended to the message.
      if (initCode == 0) {
        return new Pair<>(-1000, "初始化中...");
      }
      return new Pair<>(-3, "初始化失败..." + initCode);
    } catch (Throwable e) {
      // Catching Throwable turns errors from engine loading or init into a -3 result with the
      // stack trace, not a crash.
      return new Pair<>(-3, "初始化失败..." + ExceptionUtils.getStackTrace(e));
    }
  }

  @Override
  public String predict(AsrPredictModel asrPredictModel) {
    // 通过反射推送语音数据
    try {
      Class taobaoaudioliveasrClass = Class.forName("com.taobao.android.audio.TaoAudioLiveAsr");
      // The method is looked up by name with five parameters: byte array, then four ints. The
      // constants 16, 1 and 16000 follow the data and its length.
      Method pushSpeechDataMethod = taobaoaudioliveasrClass.getMethod("pushSpeechData", new
          Class[]{
          byte[].class, int.class, int.class, int.class, int.class});
      pushSpeechDataMethod
          .invoke(mTaoAudioLiveAsr, asrPredictModel.data, asrPredictModel.dataLen, 16, 1, 16000);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public boolean release() {
    // Errors from stop or release are swallowed, including calls made before init. The field is
    // still cleared and true is returned.
    try {
      mTaoAudioLiveAsr.stop();
      mTaoAudioLiveAsr.release();
    } catch (Throwable e) {
      //donothing
    }
    mTaoAudioLiveAsr = null;
    return true;
  }

  @Override
  public void callback(String s, boolean b, int i) {
    Logging.d(TAG, "callback result: " + s + " finish: " + b + " retCode: " + i);
    try {
      // {"end_time":1990,"result":"没人是钢铁侠","start_time":0}
      JSONObject jsonObject = new JSONObject(s);
      String result = jsonObject.optString("result");
      long startTime = mStartDetectTime + jsonObject.optLong("start_time");
      long endTime = mStartDetectTime + jsonObject.optLong("end_time");
      Map partInfo = new HashMap();
      partInfo.put("result", result);
      partInfo.put("startTime", startTime);
      partInfo.put("endTime", endTime);
      mAsrListener.onResult(JsonUtils.toJSONString(partInfo));
    } catch (JSONException ex) {
    }
  }

  @Override
  public void open_callback(int code) {
    Logging.d(TAG, "open_callback: " + code);
    // The engine's open code is forwarded unchanged; the listener treats 0 as success.
    mAsrListener.onInit(code);
  }

  @Override
  public void heartbeat_callback(int code) {
    Logging.d(TAG, "heartbeat_callback: " + code);
    // The heartbeat code is logged but not passed on.
    mAsrListener.onHeartBeat();
  }

  // 仅作对象结构化存储与JSON互转
  private static class AsrResult implements Serializable {

  }
}

/*
 * Holds the context of one log stream: a trace id, a wml id, a mutable option map and a list of
 * receivers. Each sendBroadcast builds a separate LogModel for every receiver. It copies the ids
 * and the appType, wmlVersion, templateId, templateVersion and subProcess options into the model,
 * then hands it over with the log level and the monitor flag. Adding options also broadcasts the
 * whole option map as a DEBUG event, so options should be set before the logs that need them.
 */
package com.taobao.windmill.analyzer;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyzerInstance {
  private String traceId;
  private String wmlId;
  private Map<String, String> mOptions;
  private List<ILogReceiver> mReceiver;

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  AnalyzerInstance(String traceId, String wmlId){
    mReceiver = new ArrayList<>();
    this.traceId = traceId;
    this.wmlId = wmlId;
    mOptions = new HashMap<>();
  }

  String getTraceId(){
    return traceId;
  }

  void addOption(String key, String value){
    mOptions.put(key, value);
    // update options
    sendBroadcast(Log.DEBUG, null, "update", "COMMON", LogStatus.NORMAL, null, null, (Serializable) mOptions, null, false);
  }

  void addOptions(Map<String, String> options){
    mOptions.putAll(options);
    // update options
    sendBroadcast(Log.DEBUG, null, "update", "COMMON", LogStatus.NORMAL, null, null, (Serializable) mOptions, null, false);
  }

  void addReceiver(ILogReceiver tLogReceiver){
    mReceiver.add(tLogReceiver);
  }

  void sendBroadcast(int type, String stage, String tag, LogStatus status, Serializable s, @Nullable String label) {
    sendBroadcast(type, null, stage, tag, status, s, label);
  }

  void sendBroadcast(int type, String requestId, String stage, String tag, LogStatus status, Serializable s, @Nullable String label) {
    sendBroadcast(type, requestId, stage, tag, status, null, null, s, label, false);
  }

  void sendBroadcast(int type, String requestId, String stage, String tag, LogStatus status, String errorCode, String errorMsg, Serializable s, @Nullable String label, boolean monitor) {
    // With no receivers the call does nothing; each receiver gets its own model, so one receiver
    // changing it cannot affect the next.
    for (ILogReceiver tLogReceiver : mReceiver){
      LogModel model = new LogModel();
      model.traceId = traceId;
      model.requestId = requestId;
      model.wmlId = wmlId;
      model.info = s;
      model.status = status;
      model.tag = tag;
      model.stage = stage;
      model.label = label;


      model.appType = mOptions.get("appType");

      model.wmlVersion = mOptions.get("wmlVersion");
      model.templateId = mOptions.get("templateId");
      model.templateVersion = mOptions.get("templateVersion");

      model.subProcess = mOptions.get("subProcess");
      model.errorCode = errorCode;
      model.errorMsg = errorMsg;

      tLogReceiver.onReceived(type, model, monitor);
    }

  }
}

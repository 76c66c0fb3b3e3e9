/*
 * Static registry of AnalyzerInstance objects keyed by log id, plus the Log facade that callers
 * use to emit logs. init creates an instance with a WMLTLogReceiver the first time a log id is
 * seen, updateId moves it to a new key and destroy drops it. Each Log call goes either through the
 * instance's sendBroadcast, which adds ids and options, or, before any init or for an unknown id,
 * through backup, which hands a bare model to a new receiver. Exceptions thrown while broadcasting
 * are caught and written to the Android log.
 */
package com.taobao.windmill.analyzer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WMLAnalyzer {
  /**
   * Counter appended by generateRequestId; it is shared by all log ids, so the numbers grow
   * globally.
   */
  private static final AtomicInteger MInstanceIdGenerator = new AtomicInteger(0);
  private static Map<String, AnalyzerInstance> mAnalyzerInstance = new HashMap<>();
  /**
   * Set by the first init and never cleared, not even by destroy; until then every Log call goes
   * to backup.
   */
  private static boolean isInit=false;

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  public static void init(String logId, String wmlId, String traceId){
    // A second init for the same log id keeps the existing instance, so its trace id and wml id
    // are not replaced.
    if(!mAnalyzerInstance.containsKey(logId)){
      AnalyzerInstance analyzerInstance = new AnalyzerInstance(traceId, wmlId);
      analyzerInstance.addReceiver(new WMLTLogReceiver());
      mAnalyzerInstance.put(logId, analyzerInstance);
      isInit=true;
    }
  }

  public static void updateId(String oldId, String newId){
    // Nothing happens for an empty new id, an unchanged id, or an old id with no instance; if
    // newId already has an instance, it is replaced.
    if(TextUtils.isEmpty(newId)||newId.equals(oldId)){
      return;
    }
    if(mAnalyzerInstance.containsKey(oldId)){
      AnalyzerInstance analyzerInstance=mAnalyzerInstance.remove(oldId);
      mAnalyzerInstance.put(newId, analyzerInstance);
    }
  }

  public static void addOptions(String logId, Map<String, String> options){
    if (mAnalyzerInstance.get(logId) != null) {
      try {
        mAnalyzerInstance.get(logId).addOptions(options);
      } catch (Exception e) {
        android.util.Log.e("WMLAnalyzer","addOptions error",e);
      }
    }
  }

  public static void addOption(String logId, String key, String value){
    if (mAnalyzerInstance.get(logId) != null) {
      try {
        mAnalyzerInstance.get(logId).addOption(key, value);
      } catch (Exception e) {
        android.util.Log.e("WMLAnalyzer","addOptions error",e);
      }
    }
  }


  /**
   * 清除 log相关
   */
  public static void destroy(String logId){
    // After removal, logs for this id take the backup path and lose the trace id and options.
    mAnalyzerInstance.remove(logId);
  }

  public static void addLogReceiver(String logId, ILogReceiver receiver) {
    if (mAnalyzerInstance.get(logId) != null) {
      mAnalyzerInstance.get(logId).addReceiver(receiver);
    }
  }

  /**
   * With trace id "t" and the counter at 5 the result is "t5"; for an unknown id "x", a random
   * value of 1234.5 and counter 5 give "x1234.55", because the number strings run together.
   */
  public static String generateRequestId(String logId) {
    AnalyzerInstance instance = mAnalyzerInstance.get(logId);
    if (instance != null) {
      return instance.getTraceId() + MInstanceIdGenerator.getAndIncrement();
    }
    return logId + Math.random() * 1e6 + MInstanceIdGenerator.getAndIncrement();
  }

  /**
   * Method letters follow android.util.Log levels: d is DEBUG, w is WARN, e is ERROR. The
   * AndMonitor variants also set the monitor flag that makes the receiver raise an alarm. Shorter
   * overloads fill in defaults: stage "normal", status NORMAL or ERROR, a null label and a null
   * request id.
   */
  public static class Log{
    static {
      Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    public static void d(String logId, String tag, Serializable s){
      d(logId, "normal", tag, LogStatus.NORMAL, s, null);
    }
    public static void e(String logId, String tag, Serializable s){
      e(logId, "normal", tag, LogStatus.ERROR, s, null);
    }

    public static void d(String logId, String stage, String tag, LogStatus status, Serializable s){
      d(logId, stage, tag, status, s, null);
    }

    public static void w(String logId, String stage, String tag, LogStatus status, Serializable s){
      w(logId, stage,tag,status,s,null);
    }

    public static void e(String logId, String stage, String tag, LogStatus status, Serializable s){
      e(logId, stage, tag, status, s, null);
    }

    public static void eAndMonitor(String logId, String stage, String tag, LogStatus status, String errorCode, String errorMsg, Serializable s) {
      eAndMonitor(logId, stage, tag, status, errorCode, errorMsg, s, null);
    }

    public static void dAndMonitor(String logId, String requestId, String stage, String tag, LogStatus status, Serializable s) {
      dAndMonitor(logId, requestId, stage, tag, status, s, null);
    }


    public static void eAndMonitor(String logId, String requestId, String stage, String tag, LogStatus status, String errorCode, String errorMsg, Serializable s) {
      eAndMonitor(logId, requestId, stage, tag, status, errorCode, errorMsg, s, null);
    }

    public static void dAndMonitor(String logId, String stage, String tag, LogStatus status, Serializable s) {
      dAndMonitor(logId, stage, tag, status, s, null);
    }

    /**
     * With monitor false, the code and message are wrapped with the payload in a HashMap under
     * errorCode, errorMsg and data and logged as a plain error; with monitor true they travel as
     * separate model fields.
     */
    public static void e(String logId, String stage, String tag, LogStatus status, String errorCode, String errorMsg, Serializable s, boolean monitor) {
      if (monitor) {
        eAndMonitor(logId, stage, tag, status, errorCode, errorMsg, s, null);
      }else {
        HashMap<String, Object> stringSerializableMap = new HashMap<>();
        stringSerializableMap.put("errorCode", errorCode);
        stringSerializableMap.put("errorMsg", errorMsg);
        if (s != null) {
          stringSerializableMap.put("data", s);
        }
        e(logId, stage, tag, status, stringSerializableMap, null);
      }
    }

    public static void d(String logId, String stage, String tag, LogStatus status, Serializable s, @Nullable String label){
      // Before any init no instance can exist, so the log goes to backup without a map lookup.
      if(!isInit){
        backup(android.util.Log.DEBUG,logId, stage, tag, status, null,null,s, label, false);
        return;
      }
      // Only this path fills in the trace id and options; a backup model carries none of them.
      if (mAnalyzerInstance.get(logId) != null) {
        try {
          mAnalyzerInstance.get(logId).sendBroadcast(android.util.Log.DEBUG,stage,tag,status,s,label);
        }catch (Exception e){
          android.util.Log.e("WMLAnalyzer","d sendBroadcast error",e);
        }
      }else{
        backup(android.util.Log.DEBUG,logId, stage, tag, status,null,null,s,label, false);
      }
    }


    public static void w(String logId, String stage, String tag, LogStatus status, Serializable s, @Nullable String label){
      if(!isInit){
        backup(android.util.Log.WARN,logId, stage, tag, status, null,null,s,label, false);
        return;
      }
      if (mAnalyzerInstance.get(logId) != null) {
        try {
          mAnalyzerInstance.get(logId).sendBroadcast(android.util.Log.WARN,stage,tag,status,s,label);
        }catch (Exception e){
          android.util.Log.e("WMLAnalyzer",      "w sendBroadcast error",e);
        }

      }else{
        backup(android.util.Log.WARN,logId, stage, tag, status,null,null,s,label, false);

      }
    }

    public static void e(String logId, String stage, String tag, LogStatus status, Serializable s, @Nullable String label){
      if(!isInit){
        backup(android.util.Log.ERROR,logId, stage, tag, status, null,null,s, label, false);
        return;
      }
      if (mAnalyzerInstance.get(logId) != null) {
        try {
          mAnalyzerInstance.get(logId).sendBroadcast(android.util.Log.ERROR,stage,tag,status,s,label);
        }catch (Exception e){

          android.util.Log.e("WMLAnalyzer","e sendBroadcast error",e);
        }
      }else{
        backup(android.util.Log.ERROR,logId, stage, tag, status,null,null,s,label, false);
      }

    }

    public static void eAndMonitor(String logId, String stage, String tag, LogStatus status, String errorCode, String errorMsg, Serializable s, @Nullable String label) {
        eAndMonitor(logId, null, stage, tag, status, errorCode, errorMsg, s, label);
    }

    /**
     * With a known log id, the request id, error code and message reach the receiver with monitor
     * set; the pre-init path keeps the code, message and monitor flag but has no request id.
     */
    public static void eAndMonitor(String logId, String requestId, String stage, String tag, LogStatus status, String errorCode, String errorMsg, Serializable s, @Nullable String label) {
      if(!isInit){
        backup(android.util.Log.ERROR,logId, stage, tag, status, errorCode,errorMsg,s,label, true);
        return;
      }
        if (mAnalyzerInstance.get(logId) != null) {
          try {
            mAnalyzerInstance.get(logId).sendBroadcast(android.util.Log.ERROR, requestId, stage, tag, status, errorCode, errorMsg, s, label, true);
          }catch (Exception e){
            android.util.Log.e("WMLAnalyzer","eAndMonitor sendBroadcast error",e);
          }
        }else{
          backup(android.util.Log.ERROR,logId, stage, tag, status,null,null,s,label, false);

        }
    }

    /**
     * Monitored debug logs whose status is not ERROR become a wml_success alarm in the receiver.
     */
    public static void dAndMonitor(String logId, String requestId, String stage, String tag, LogStatus status, Serializable s, @Nullable String label) {
      if(!isInit){
        backup(android.util.Log.DEBUG,logId, stage, tag, status, null, null, s, label, true);
        return;
      }
        if (mAnalyzerInstance.get(logId) != null) {
          try {
            mAnalyzerInstance.get(logId).sendBroadcast(android.util.Log.DEBUG, requestId, stage, tag, status, null, null, s, label, true);
          }catch (Exception e){
            android.util.Log.e("WMLAnalyzer","dAndMonitor sendBroadcast error",e);
          }
        }else{
          backup(android.util.Log.DEBUG,logId, stage, tag, status,null,null,s,label, false);

        }
    }
    public static void dAndMonitor(String logId, String stage, String tag, LogStatus status, Serializable s, @Nullable String label) {
      dAndMonitor(logId, null, stage, tag, status, s,label);
    }

    /**
     * Builds a model with no trace id, request id or options and stores the caller's log id in
     * wmlId, so the receiver's tag becomes windmill plus that id.
     */
    private static void backup(int type,String wmlId,String stage,String tag,LogStatus status,String errorCode, String errorMsg,Serializable s,String label,boolean monitor){
      LogModel model = new LogModel();
      model.wmlId = wmlId;
      model.info = s;
      model.status = status;
      model.tag = tag;
      model.stage = stage;
      model.label = label;
      model.errorCode = errorCode;
      model.errorMsg = errorMsg;
      try {
        // Exceptions from the receiver, for example from a failing service, are logged instead of
        // reaching the caller.
        new WMLTLogReceiver().onReceived(type,model,monitor);
      }catch (Exception e){
        android.util.Log.e("WMLAnalyzer","WMLTLogReceiver().onReceived error",e);
      }
    }
  }


}

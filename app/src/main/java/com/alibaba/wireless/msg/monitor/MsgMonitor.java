/*
 * Logs message-center progress and failures, keyed by a phase name and a map of details, and
 * defines the event names used across message handling and SPM tracing. The overloads that take a
 * path join it to the phase with a dot before delegating to the single-name overloads. Each map
 * entry becomes one "key->value" line. Success and diagnostic entries pass through d, which has an
 * empty body, so only the error overloads reach the Android log. getErrorPro packs a throwable
 * into a one-entry map that the error overloads can log.
 */
package com.alibaba.wireless.msg.monitor;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MsgMonitor {
  static public final String MODULE = "MessageCenterHeader";
  static public final String MSG_TIME_CHECK = "message_time";
  static public final String MSG_INVALID_CHECK = "message_invalid";
  static public final String MSG_ALARM_CHECK = "message_alarm";
  static public final String MSG_ALARM = "push_alarm";
  static public final String MSG_STORE = "message_store";
  static public final String MSG_ARRIVE = "message_arrive";
  static public final String MSG_NOTIFY = "message_notify";
  static public final String MSG_DISPATCH = "message_dispatch";
  static public final String MSG_DISPATCH_INIT = "message_dispatch_init";
  static public final String MSG_DISPATCH_END = "message_dispatch_end";
  static public final String MSG_UPDATE_NATIVE = "message_update_native";
  static public final String MSG_SILENCE = "message_none";
  static public final String MSG_PUSH = "push";
  static public final String MSG_OCCUR_FAIL = "message_occur_fail";
  static public final String MSG_STORE_FAIL = "message_store_fail";
  static public final String MSG_UPDATE_NATIVE_NO = "message_update_native_no";
  static public final String MSG_TIME_CHECK_EXPIRED = "message_time_expired";
  static public final String MSG_SILENCE_INIT = "message_silence_init";
  static public final String MSG_SILENCE_FAIL = "message_none_fail";
  // spm监控
  static public final String MSG_SPM_KEY = "spm-cnt";
  /**
   * The keys below and the spm-cnt key above are used by SpmMonitor to build its tracking events.
   */
  static public final String MSG_SPM_KEY_URL = "url";
  static public final String MSG_SPM_MSG_ARRIVE = "message_arrive";
  static public final String MSG_SPM_MSG_SHOW = "message_show";
  /**
   * Sent as the spm-cnt value when a detail URL carries no spm query parameter.
   */
  static public final String MSG_SPM_MSG_VALUE_NULL = "0.0.0.0";
  static public final String MSG_SPM_QUERY_KEY = "spm";

  /**
   * A null map is skipped, and every entry is routed through d under the message id as its tag.
   */
  public static void diagnose(String msgId, HashMap<String, String> args) {
    if (args != null) {
      for (Map.Entry<String, String> entry : args.entrySet()) {
        d(msgId, entry.getKey() + "->" + entry.getValue());
      }
    }
  }

  /**
   * Writes to the Android log at error level, so entries logged here are not affected by d's empty
   * body.
   */
  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }


  public static void finishPhase(String phase, Map<String, String> args) {
    if (args != null) {
      for (Map.Entry<String, String> entry : args.entrySet()) {
        d(phase, entry.getKey() + "->" + entry.getValue());
      }
    }
  }

  /**
   * Same iteration as finishPhase, but each entry goes out at error level through e, with the
   * phase name as the log tag.
   */
  public static void finishPhaseError(String phase, Map<String, String> args) {
    if (args != null) {
      for (Map.Entry<String, String> entry : args.entrySet()) {
        e(phase, entry.getKey() + "->" + entry.getValue());
      }
    }
  }

  /**
   * Phase of a message on one monitor path (push, alarm); a null path logs as the bare phase.
   */
  public static void finishPhase(String path, String phase, Map<String, String> args) {
    // For example, path "push" and phase "message_store" log under "push.message_store".
    finishPhase(pathPhase(path, phase), args);
  }

  public static void finishPhaseError(String path, String phase, Map<String, String> args) {
    finishPhaseError(pathPhase(path, phase), args);
  }

  /**
   * Marks the message's path as handled to the end.
   */
  public static void finishPhaseSuccess(String path) {
    // With path "push" this logs "finish" under "push.success", and with a null path under
    // "success".
    d(pathPhase(path, "success"), "finish");
  }

  private static String pathPhase(String path, String phase) {
    return path == null ? phase : path + "." + phase;
  }

  /**
   * The map's single key is "error"; its value is null when t is null.
   */
  public static HashMap<String, String> getErrorPro(String module, Throwable t) {
    HashMap<String, String> map = new HashMap<>();
    map.put("error", getExceptionMsg(module, t));
    return map;
  }

  /**
   * Builds a tab-separated module, exception class and message line, followed by one "at" line per
   * stack frame. It returns null for a null throwable.
   */
  private static String getExceptionMsg(String module, Throwable e) {
    if (e == null) return null;
    StringBuilder sb = new StringBuilder("\t");
    String errorMsg = e.getMessage();
    String exceptionName = e.getClass().getName();
    sb.append(module).append("\t").append(exceptionName).append("  ").append(errorMsg).append("\r\n");
    StackTraceElement[] stackTraceElementArr = e.getStackTrace();
    for (int i = 0; i < stackTraceElementArr.length; i++) {
      StackTraceElement stackTraceElement = stackTraceElementArr[i];
      sb.append("\tat  ").append(stackTraceElement).append("\r\n");
    }
    return sb.toString();
  }

  /**
   * Every success, phase and diagnose call ends here, so those calls leave no output.
   */
  public static void d(String phase, String msg) {
    // Debug output is disabled.
  }
}

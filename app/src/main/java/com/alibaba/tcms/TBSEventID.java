/*
 * Defines the event IDs, as numeric strings, that tag push events such as API calls, received
 * messages, broadcasts, log uploads and client ID updates. Each constant has a distinct value, so
 * an ID maps back to one event.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBSEventID {

  /**
   * Api调用 事件ID
   */
  public final static String API_CALL_EVENT_ID = "10";

  /**
   * ONPUSH_DATA 事件ID
   */
  public final static String ONPUSH_DATA_EVENT_ID = "6";

  /**
   * ONPUSH_RECEIVED_MSG 事件ID
   */
  public final static String ONPUSH_RECEIVED_MSG_EVENT_ID = "3";

  /**
   * ONPUSH_INVALID_APP_MSG 事件ID
   */
  public final static String ONPUSH_INVALID_APP_MSG_EVENT_ID = "12";

  /**
   * ONPUSH_OFFLINE_DATA 事件ID
   */
  public final static String ONPUSH_OFFLINE_DATA_EVENT_ID = "11";

  /**
   * UPLOAD_LOGCAT_LOG 事件ID
   */
  public final static String UPLOAD_LOGCAT_LOG_EVENT_ID = "21";

  /**
   * ONPUSH_TRANSFER_BOARDCAST 事件ID
   */
  public final static String ONPUSH_TRANSFER_BOARDCAST_EVENT_ID = "13";

  /**
   * ONPUSH_NOTICE_BOARDCAST 事件ID
   */
  public final static String ONPUSH_NOTICE_BOARDCAST_EVENT_ID = "14";

  /**
   * ONPUSH_NOTICE_ECHO 事件ID
   */
  public final static String ONPUSH_NOTICE_ECHO_EVENT_ID = "15";
  
  /**
   * ONPUSH_CLIENTID_UPDATE 事件ID
   * 用来标识clientId更新的事件
   */
  public final static String ONPUSH_CLIENTID_UPDATE_EVENT_ID = "19";

  static {
    // Runs only when the class is initialized. Reading the constants alone does not do that, since
    // they are compile-time constants inlined where they are used.
    ReportUtil.addClassCallTime(-376264567);
  }
}

/*
 * Reports an SPM tracking event for a message when it arrives or is shown, built from the
 * message's detail URL. The URL's "spm" query parameter becomes the spm-cnt value; without one,
 * the placeholder is sent along with the full URL. A null message or an empty URL sends nothing.
 */
package com.alibaba.wireless.msg.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * spm追踪
 */
public class SpmMonitor {

  //所有的到达、展示事件
  public static void traceSpmMessageArrive(SystemMessage message) {
    if(message == null)
      return;
    String url = message.getDetailUrl();
    if (!TextUtils.isEmpty(url)){
      Uri uri = Uri.parse(url);
      HashMap<String, String> args = new HashMap<>();
      if(uri.isHierarchical() && uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY) != null){
        args.put(MsgMonitor.MSG_SPM_KEY, uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY));
      } else {
        args.put(MsgMonitor.MSG_SPM_KEY, MsgMonitor.MSG_SPM_MSG_VALUE_NULL);
        args.put(MsgMonitor.MSG_SPM_KEY_URL, url);
      }
      UTLog.customEvent(MsgMonitor.MSG_SPM_MSG_ARRIVE, args);
    }
  }

  /**
   * Identical to traceSpmMessageArrive except that the event is named message_show.
   */
  public static void traceSpmMessageNotify(SystemMessage message) {
    if(message == null)
      return;
    String url = message.getDetailUrl();
    if (!TextUtils.isEmpty(url)){
      Uri uri = Uri.parse(url);
      HashMap<String, String> args = new HashMap<>();
      if(uri.isHierarchical() && uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY) != null){
        args.put(MsgMonitor.MSG_SPM_KEY, uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY));
      } else {
        args.put(MsgMonitor.MSG_SPM_KEY, MsgMonitor.MSG_SPM_MSG_VALUE_NULL);
        args.put(MsgMonitor.MSG_SPM_KEY_URL, url);
      }
      UTLog.customEvent(MsgMonitor.MSG_SPM_MSG_SHOW, args);
    }
  }
}

/*
 * Counts events of type 00001 per identifier taken from each event's content, only when running as
 * a seller app, and reports an error through the configured monitor adapter once an identifier's
 * count passes five. Events of type 00009 or 00003 reset that identifier's count to zero. Counts
 * persist across calls in a concurrent map.
 */
package com.taobao.message.launcher.monitor;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginMonitor implements EventListener {

  private final String TAG = "LoginMonitor";

  private final String MODULE = "bc_login";

  private final String POINT = "offLine";

  /**
   * Keyed by the identifier carried in each event, not by mIdentifier.
   */
  private final Map<String, Integer> loginCountMap = new ConcurrentHashMap<>();

  private String mIdentifier;

  public LoginMonitor(String identifier) {
    this.mIdentifier = identifier;
  }

  @Override
  public void onEvent(Event<?> event) {
    try {
      String identifier = (String)event.content;
      if (TextUtils.equals(event.type, "00001")) {
        if (Env.isSellerApp()) {
          int loginCount = 0;
          if (loginCountMap.get(identifier) != null) {
            loginCount = loginCountMap.get(identifier);
          }
          loginCount++;
          loginCountMap.put(identifier, loginCount);
          // The sixth 00001 event gives a count of 6, so one report is sent per six events before
          // the count restarts at 0.
          if (loginCount > 5) {
            loginCountMap.put(identifier,0 );
            MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder(MODULE, POINT, "-1008", " offLine too many ").build();
            MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
            // With no adapter configured, the count is still reset but nothing is reported.
            if (monitorAdapter != null) {
              monitorAdapter.monitorError(monitorErrorParam);
            }
          }
        }
      } else if (TextUtils.equals(event.type, "00009")) {
        loginCountMap.put(identifier, 0);
      } else if (TextUtils.equals(event.type, "00003")) {
        loginCountMap.put(identifier, 0);
      }
    } catch (Exception e) {
      MessageLog.e(TAG, " error " + Log.getStackTraceString(e));
    }
  }

  public void init() {
  }
}

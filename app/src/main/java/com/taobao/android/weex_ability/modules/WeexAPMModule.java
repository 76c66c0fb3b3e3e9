/*
 * Weex module named "apm" that lets page scripts record properties, business marks and stage times
 * on the instance's APM object. Properties and marks are also sent to its monitor adapter when one
 * is present. Every method does nothing if the instance is missing, destroyed or has no APM
 * object.
 */
package com.taobao.android.weex_ability.modules;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexAPMModule extends MUSModule {
  public static final String NAME = "apm";

  @MUSMethod(uiThread = true)
  public void addProperty(String key, String value){
    if (getInstance() != null && !getInstance().isDestroyed() && getInstance().getWeexInstanceApm() != null) {
      getInstance().getWeexInstanceApm().addProperty(key,value);
      if (getInstance().getWeexInstanceApm().getIWMApmMonitorAdapter() != null) {
        getInstance().getWeexInstanceApm().getIWMApmMonitorAdapter().addProperty(key,value);
      }
    }
  }

  @MUSMethod(uiThread = true)
  public void mark(String key, JSONObject value){
    if (getInstance() != null && !getInstance().isDestroyed() && getInstance().getWeexInstanceApm() != null) {
      getInstance().getWeexInstanceApm().addBiz(key,value);
      if (getInstance().getWeexInstanceApm().getIWMApmMonitorAdapter() != null) {
        getInstance().getWeexInstanceApm().getIWMApmMonitorAdapter().pageApmAddBiz(getInstance().getInstanceId(), key,value);
      }
    }
  }

  @MUSMethod(uiThread = true)
  public void onStage(String key, String value){
    if (getInstance() != null && !getInstance().isDestroyed() && getInstance().getWeexInstanceApm() != null) {
      // value is parsed as a double and cut to a long, so "1234.9" becomes 1234. A non-numeric
      // string makes parseDouble throw, and nothing here catches it. addStage gets the raw value
      // and pageApmOnStage gets it converted to uptime.
      getInstance().getWeexInstanceApm().addStage(key,(long) Double.parseDouble(value));
      getInstance().getWeexInstanceApm().pageApmOnStage(getInstance().getInstanceId(), key, generateUptimeFromCurrentTime((long) Double.parseDouble(value)));
    }
  }

  /**
   * Moves a wall-clock time onto the uptime clock. With uptime 50000, current time 1700000000000
   * and timestamp 1699999990000, the result is 40000. A timestamp of zero or less returns 0.
   */
  public static long generateUptimeFromCurrentTime(long timestamp){
    if(timestamp>0){
      return SystemClock.uptimeMillis()-System.currentTimeMillis()+timestamp;
    }
    return 0;
  }

  public WeexAPMModule(String name, MUSDKInstance instance) {
    super(name, instance);
  }
}

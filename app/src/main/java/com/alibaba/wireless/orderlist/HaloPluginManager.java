/*
 * Sets up the Halo engine's process-wide configuration once: a static flag makes repeat calls
 * return early, and the first call builds a global config that sends info, warning and error logs
 * to TLog, drops debug logs, attaches a monitor adapter and the order tracking adapter, and passes
 * the result to HaloEngine.initialize.
 */
package com.alibaba.wireless.orderlist;

import android.content.Context;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineGlobalConfig;
import com.alibaba.android.halo.base.log.LogDelegate;
import com.alibaba.android.halo.base.plugin.AppMonitorAdapter;
import com.alibaba.wireless.orderlist.track.OrderTrackAdapter;
import com.taobao.tao.log.TLog;

public class HaloPluginManager {
    private static boolean init = false;

    public static void initHaloPlugin(Context context) {
      if (init) {
        return;
      }
      // The flag is set before the config is built, so if building or initializing throws, later
      // calls still return at the check above.
      init = true;
      HaloEngineGlobalConfig globalConfig = new HaloEngineGlobalConfig.Builder()
          .setDebug(false)
          .addLogDelegate(new LogDelegate() {
              @Override
              public void i( String tag, String message) {
                  TLog.logi(tag, message);
              }

              @Override
              public void w( String tag, String message) {
                  TLog.logw(tag, message);
              }

              @Override
              public void e( String tag, String message) {
                  TLog.loge(tag, message);
              }

              @Override
              public void d( String tag, String message) {
                  // debug logs are dropped
              }
          })
          .setMonitorAdapter(new AppMonitorAdapter())
          .setTrackAdapter(new OrderTrackAdapter())
          .build();
      HaloEngine.initialize(globalConfig);
    }
}

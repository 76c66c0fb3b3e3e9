/*
 * Gives the columbus CommonAdapter the foreground Activity, read from ActivityLifecycleManager,
 * unless the ISurgeon in $surgeonFlag supports key "1". In that case its dispatch result is cast
 * and returned instead.
 */
package com.alibaba.wireless.uone.adapter;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alipay.mobile.columbus.adapter.CommonAdapter;

public class CommonAdapterImpl implements CommonAdapter {
  public CommonAdapterImpl() {
  }

  @Override
  public Activity getTopActivity() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (Activity) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
    return ActivityLifecycleManager.peekTopActivity();
  }

  private static transient ISurgeon $surgeonFlag;
}

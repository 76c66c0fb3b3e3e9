/*
 * Wraps one live-mode TBDWInstance built from an activity, business type, tracking params and a
 * render listener. It records the orientation the instance was created with. TBDWInteractiveCenter
 * holds these wrappers and reaches the instance through getDWInstance.
 */
package com.taobao.avplayer.live;

import android.app.Activity;

import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.common.IDWLiveRenderListener;

import java.util.HashMap;

public class TBDWLiveInstance {
  protected TBDWInstance mDWInstance;
  // 是否竖屏
  public boolean mPortrait;

  /**
   *  动态容器直播模式入口。
   * */
  public TBDWLiveInstance(Activity activity, String bizType, HashMap<String, String> utParams, IDWLiveRenderListener listener, boolean portrait) {
    mPortrait = portrait;
    TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder(activity);
    builder.setFrom(bizType);
    builder.setLive(true);
    builder.setUTParams(utParams);
    builder.setIDWLiveRenderListener(listener);
    mDWInstance = builder.create();
    // Orientation is applied once on the built instance, so later writes to the public mPortrait
    // field do not reach it.
    mDWInstance.setPortrait(mPortrait);
  }

  public TBDWInstance getDWInstance() {
    return mDWInstance;
  }

}

/*
 * Reports whether system animations are on by reading the global animator_duration_scale setting.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class AnimatorScaleUtil
{
  private static transient ISurgeon $surgeonFlag;
  
  public static final boolean isAnimationEnabled(Context paramContext)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      return ((Boolean)localISurgeon.surgeon$dispatch("1", new Object[] { paramContext })).booleanValue();
    }
    // A missing setting counts as 1.0, so only an explicit scale of exactly 0 returns false; 0.5
    // and 2.0 both return true.
    return Settings.Global.getFloat(paramContext.getContentResolver(), "animator_duration_scale", 1.0F) != 0.0F;
  }
}

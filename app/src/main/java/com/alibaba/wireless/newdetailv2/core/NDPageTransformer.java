/*
 * Lifts pages after the current one upward by a quarter of their height per unit of offset and
 * pushes them behind it. This only happens inside NewDetailV2Activity on non-low devices when the
 * current index is reported non-full-screen. Every other page in that activity is reset to zero
 * offset.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;
import com.alibaba.wireless.newdetailv2.utils.ScreenTool;

public class NDPageTransformer implements ViewPager.PageTransformer {

  public static float TRANSFORM_RATIO = 0.25f;

  @Override
  public void transformPage(View page, float position) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch(
        "1", new Object[]{this, page, Float.valueOf(position)});
    } else {
      if (page.getContext() instanceof NewDetailV2Activity) {
        if (!((NewDetailV2Activity)page.getContext()).isLowDevice() &&
          ScreenTool.Companion.isNonFullScreen(
            (NewDetailV2Activity)page.getContext(), ((NewDetailV2Activity)page.getContext()).getCurrentIndex()) &&
          position > 0) {
          // For position 1 and a 1000 px page, translationY is -250, so the next page overlaps by
          // a quarter. A translationZ of -1 keeps it under the current page.
          page.setTranslationY(-TRANSFORM_RATIO * page.getHeight() * position);
          page.setTranslationZ(-position);
        } else {
          page.setTranslationY(0);
          page.setTranslationZ(0);
        }
      }

    }
  }

  private static transient ISurgeon $surgeonFlag;
}

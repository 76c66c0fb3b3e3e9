/*
 * Page transformer for LoopViewPager that scales and shifts pages at or left of the current
 * position and resets pages just to its right to full size. minScale, 0.9 unless changed, feeds
 * the scale factor. Pages more than one page width to the left, and any position above 1, are left
 * untouched.
 */
package pagetransform;

import android.taobao.windvane.jsbridge.c_2;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.component.LoopViewPager;

public final class ScalePageTransformer implements LoopViewPager.PageTransformer {
  private static transient ISurgeon $surgeonFlag;
  public float minScale = 0.9f;

  public ScalePageTransformer() {
    super();
    float minScale = (float) 0.9;
    this.minScale = minScale;
  }

  @Override
  public final void transformPage(final View page, final float position) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{this, page, position});
      return;
    }
    int pageWidth = page.getWidth();
    if (position < -1) {
      // Pages far off to the left are left as they are.
    } else if ((double) position <= 0.0) {
      float scaleFactor = c_2.a(1f, minScale, position, 1f);
      // -pageWidth * position offsets the page's own slide so it stays in place as it leaves, and
      // pageWidth * (1 - scaleFactor) pulls it further left by the width lost to scaling.
      page.setTranslationX(-pageWidth * position - pageWidth * (1 - scaleFactor));
      page.setScaleX(scaleFactor);
      page.setScaleY(scaleFactor);
    } else if ((double) position <= 1.0) {
      // Clears any transform left over from when this page sat on the left side.
      page.setTranslationX(0f);
      page.setScaleX(1f);
      page.setScaleY(1f);
    }
  }
}

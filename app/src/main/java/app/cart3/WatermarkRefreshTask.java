/*
 * Shows, updates or hides the full-screen watermark for the current scene, using
 * WatermarkManager's static fields as shared state. It reads the scene key stored by
 * WatermarkSceneListener and hides the view unless the gray or white-user flag is set. The alpha
 * comes from the first white page group listing that key. With a positive alpha it attaches the
 * shared watermark view to the decor view of the Activity from a_2.f(), moving or creating the
 * view as needed, and brings it to the front; otherwise it hides the view.
 */
package app.cart3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.orderlistV2.util.WatermarkManager;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.application.common.a_2;
import app.category3.TaskRunnable;
import logging.TaskExecutor2;

import java.util.Iterator;

public final class WatermarkRefreshTask
  implements Runnable
{
  @Override
  public final void run()
  {
    String key = WatermarkManager.cachedKey;
    // A null key returns without touching the view, unlike the other exits, which hide it.
    if (key == null) {
      return;
    }
    if ((!WatermarkManager.hitGray) && (!WatermarkManager.hitWhiteUser))
    {
      if (WatermarkManager.watermarkView != null) {
        WatermarkManager.watermarkView.setVisibility(View.INVISIBLE);
      }
      return;
    }
    // alpha of the first white-listed page group that contains the current scene
    float f1 = 0.0F;
    // An empty key leaves alpha at 0, so the view is hidden below.
    if (!TextUtils.isEmpty(key))
    {
      Iterator<WatermarkManager.WhitePageGroup> localIterator = WatermarkManager.whitePageGroups.iterator();
      while (localIterator.hasNext())
      {
        WatermarkManager.WhitePageGroup localWhitePageGroup = localIterator.next();
        if (localWhitePageGroup.pageNames.contains(key))
        {
          // First match wins: with groups A (pages x, alpha 0.3) and B (pages x and y, alpha 0.5),
          // key x gives 0.3.
          f1 = localWhitePageGroup.alpha;
          break;
        }
      }
    }
    if (f1 > 0.0F)
    {
      Activity localActivity = a_2.f();
      // Without an Activity the view keeps its current state.
      if (localActivity == null) {
        return;
      }
      ViewGroup localViewGroup1 = (ViewGroup)localActivity.getWindow().getDecorView();
      // Already under this decor view, so only visibility, alpha and z-order are refreshed.
      if ((WatermarkManager.watermarkView != null) && (WatermarkManager.watermarkView.getParent() == localViewGroup1))
      {
        WatermarkManager.watermarkView.setVisibility(View.VISIBLE);
        WatermarkManager.watermarkView.setAlpha(f1);
        WatermarkManager.watermarkView.bringToFront();
        return;
      }
      ViewGroup localViewGroup2 = (ViewGroup)localActivity.getWindow().getDecorView();
      if ((WatermarkManager.watermarkView != null) && (WatermarkManager.watermarkView.getParent() == localViewGroup2))
      {
        WatermarkManager.watermarkView.setVisibility(View.VISIBLE);
        WatermarkManager.watermarkView.setAlpha(f1);
        WatermarkManager.watermarkView.bringToFront();
        return;
      }
      // The existing view is detached from any other parent and added to this decor view, then
      // shown with the new alpha.
      if (WatermarkManager.watermarkView != null)
      {
        ViewGroup localViewGroup3 = (ViewGroup)WatermarkManager.watermarkView.getParent();
        if (localViewGroup3 != null) {
          localViewGroup3.removeView(WatermarkManager.watermarkView);
        }
        localViewGroup2.addView(WatermarkManager.watermarkView);
        WatermarkManager.watermarkView.setVisibility(View.VISIBLE);
        WatermarkManager.watermarkView.setAlpha(f1);
        WatermarkManager.watermarkView.bringToFront();
        if (WatermarkManager.watermarkBitmap != null)
        {
          Drawable localDrawable = WatermarkManager.watermarkView.getDrawable();
          if ((localDrawable instanceof BitmapDrawable))
          {
            Bitmap localBitmap = ((BitmapDrawable)localDrawable).getBitmap();
            // The old bitmap is recycled only when it differs from the shared one, so the bitmap
            // about to be set is never recycled.
            if ((localBitmap != null) && (localBitmap != WatermarkManager.watermarkBitmap)) {
              localBitmap.recycle();
            }
          }
          WatermarkManager.watermarkView.setImageBitmap(WatermarkManager.watermarkBitmap);
        }
      }
      else
      {
        // New view built on the application context, filling the decor view, and made
        // non-clickable, non-focusable and disabled.
        WatermarkManager.WatermarkImageView localWatermarkImageView = new WatermarkManager.WatermarkImageView(localActivity.getApplicationContext());
        localWatermarkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        localWatermarkImageView.setAlpha(f1);
        localWatermarkImageView.setClickable(false);
        localWatermarkImageView.setFocusable(false);
        localWatermarkImageView.setFocusableInTouchMode(false);
        localWatermarkImageView.setEnabled(false);
        localViewGroup2.addView(localWatermarkImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WatermarkManager.watermarkView = localWatermarkImageView;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display.getRealMetrics(localActivity.getWindowManager().getDefaultDisplay(), localDisplayMetrics);
        // A ready bitmap is used directly; otherwise non-empty content starts a TaskRunnable(6)
        // with it; with neither, the view stays empty.
        if (WatermarkManager.watermarkBitmap != null) {
          localWatermarkImageView.setImageBitmap(WatermarkManager.watermarkBitmap);
        } else if (!TextUtils.isEmpty(WatermarkManager.watermarkContent)) {
          TaskExecutor2.g(new TaskRunnable(6, WatermarkManager.watermarkContent));
        }
      }
    }
    else
    {
      if (WatermarkManager.watermarkView != null) {
        WatermarkManager.watermarkView.setVisibility(View.INVISIBLE);
      }
    }
  }
}

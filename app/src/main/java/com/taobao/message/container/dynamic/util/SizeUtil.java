/*
 * Lazily computes screen density, width and height from the application's display metrics and
 * keeps them in static fields. It registers a ComponentCallbacks once; any configuration change
 * calls reset, and the next getter recomputes. The remaining methods convert between dp, px and
 * sp, or scale lengths from a 750-unit design width to the current screen width.
 */
package com.taobao.message.container.dynamic.util;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class SizeUtil {

  private static final String TAG = "container:DisplayUtil";

  /**
   * Subtracted from the computed screen height; set to 96 when the device name is "mx2", otherwise
   * it stays 0.
   */
  public static int SCREEN_HEIGHT_OFFSET = 0;
  /**
   * The value -1 marks a field as not yet computed; each getter checks for a negative value and
   * calls initScreenConfig.
   */
  public static float screen_density = -1.0F;
  public static int screen_height = -1;
  public static int screen_width = -1;
  /**
   * Set by initScreenConfig but not cleared by reset, so it can hold values from an earlier
   * configuration until the next recompute.
   */
  public static int screen_widthmul2;
  public static int half_screen_width;
  public static ComponentCallbacks configCallback = null;
  public float percentSize = -1.0F;
  public int realSize = -2;

  /**
   * Adds 0.5 before truncating, so it rounds: 10 dp at density 2.75 gives 27.5, then 28. The
   * Context overload below truncates, giving 27.
   */
  public static int dip2px(float paramFloat) {
    return (int) (0.5F + paramFloat * getScreenDensity());
  }

  public static int dip2px(Context paramContext, float paramFloat) {
    return (int) (paramFloat * paramContext.getResources().getDisplayMetrics().density);
  }

  /**
   * The default of 0 is returned when the theme does not define the attribute.
   */
  public static int getActionBarHeight() {
    TypedArray localTypedArray = Env.getApplication().getTheme()
        .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
    int i = (int) localTypedArray.getDimension(0, 0.0F);
    localTypedArray.recycle();
    return i;
  }

  public static int getStatusBarHeight(Context paramContext) {
    return getInternalDimensionSize(paramContext.getResources(), "status_bar_height");
  }

  private static int getInternalDimensionSize(Resources paramResources, String paramString) {
    // getIdentifier returns 0 for an unknown name, and that 0 is returned unchanged as the size.
    int i = paramResources.getIdentifier(paramString, "dimen", "android");
    if (i > 0) {
      i = paramResources.getDimensionPixelSize(i);
    }
    return i;
  }

  /**
   * NaN passes through unchanged. Positive results between 0.005 and 1 are raised to 1 so they do
   * not round to 0. Other results are rounded with rint. On a 1080-wide screen, 0.5 gives 0.72,
   * which becomes 1; 100 gives 144.
   */
  public static float getRealPxByWidth(float paramFloat) {
    if (Float.isNaN(paramFloat)) {
      return paramFloat;
    }
    float f = paramFloat * getScreenWidth() / 750.0F;
    if ((f > 0.005D) && (f < 1.0F)) {
      return 1.0F;
    }
    f = (float)Math.rint(f);
    return f;
  }

  public static float getScreenDensity() {
    if (screen_density < 0.0F) {
      initScreenConfig();
    }
    return screen_density;
  }

  public static int getScreenHeight() {
    if (screen_height < 0) {
      initScreenConfig();
    }
    return screen_height;
  }

  public static int getScreenWidth() {
    if (screen_width < 0) {
      initScreenConfig();
    }
    return screen_width;
  }

  /**
   * 初始化screen参数
   */
  public static void initScreenConfig() {

    if (Env.isDebug()) {
      MessageLog.d("msgcenter:DisplayUtil", "initScreenConfig");
    }
    DisplayMetrics localDisplayMetrics = Env.getApplication().getResources().getDisplayMetrics();

    // The callback is created and registered only once, because reset never clears it.
    if (configCallback == null) {
      configCallback = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration paramAnonymousConfiguration) {
          MessageLog.d(SizeUtil.TAG, "onConfigurationChanged");
          // Only clears the cached values; the recompute happens lazily on the next getter call.
          SizeUtil.reset();
        }

        @Override
        public void onLowMemory() {
        }
      };
      Env.getApplication().registerComponentCallbacks(configCallback);
    }
    if ("mx2".equalsIgnoreCase(Build.DEVICE)) {
      SCREEN_HEIGHT_OFFSET = 96;
    }

    Configuration configuration =
        Env.getApplication().getResources().getConfiguration();

    if ("mx2".equalsIgnoreCase(Build.DEVICE)) {
      SCREEN_HEIGHT_OFFSET = 96;
    }

    // In landscape the width fields come from heightPixels and the height from widthPixels minus
    // the offset.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      half_screen_width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
          .getheightPixels(localDisplayMetrics) / 2;
      screen_density = localDisplayMetrics.density;
      screen_width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
          .getheightPixels(localDisplayMetrics);
      screen_height = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
          .getwidthPixels(localDisplayMetrics) - SCREEN_HEIGHT_OFFSET;
      screen_widthmul2 = screen_width * 2;
      if (Env.isDebug()) {
        MessageLog.d("msgcenter:DisplayUtil", "config width:"
            + screen_width + " height:" + screen_height);
      }

    } else {
      half_screen_width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
          .getwidthPixels(localDisplayMetrics) / 2;
      screen_density = localDisplayMetrics.density;
      screen_width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
          .getwidthPixels(localDisplayMetrics);
      screen_height = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
          .getheightPixels(localDisplayMetrics) - SCREEN_HEIGHT_OFFSET;
      screen_widthmul2 = screen_width * 2;
      if (Env.isDebug()) {
        MessageLog.d("msgcenter:DisplayUtil", "config width:"
            + screen_width + " height:" + screen_height);
      }
    }
  }

  public static float measureTextWidth(String paramString, TextView paramTextView) {
    float f = 0.0F;
    // Returns 0 when either the view or the text is null.
    if (paramTextView != null) {
      if (paramString != null) {
        f = paramTextView.getPaint().measureText(paramString);
      }
    }
    return f;
  }

  /**
   * Rounds like dip2px(float); the Context overloads below truncate instead.
   */
  public static int px2dip(float paramFloat) {
    return (int) (0.5F + paramFloat / getScreenDensity());
  }

  public static int px2dip(Context paramContext, float paramFloat) {
    return (int) (paramFloat / paramContext.getResources().getDisplayMetrics().density);
  }

  public static int px2sp(Context paramContext, float paramFloat) {
    return (int) (paramFloat / paramContext.getResources().getDisplayMetrics().scaledDensity);
  }

  /**
   * 重置屏幕
   */
  public static void reset() {
    // Clears only these three fields; half_screen_width and screen_widthmul2 keep their old
    // values.
    screen_density = -1.0F;
    screen_width = -1;
    screen_height = -1;
  }

  public static int sp2px(Context paramContext, float paramFloat) {
    return (int) (paramFloat * paramContext.getResources().getDisplayMetrics().scaledDensity);
  }

  /**
   * 以 750 为设计宽度的长度换算。
   */
  public static int weexDip2px(float paramFloat) {
    // Reads the width through getScreenWidth, which computes it when needed, and truncates. On a 1080
    // screen, 100 units gives 144.
    return (int) (paramFloat * getScreenWidth() / 750.0F);
  }
}

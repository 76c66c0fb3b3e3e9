/*
 * Runs one of four deferred actions (5 to 8) chosen by the action code, casting target to the type
 * that action expects; any other code does nothing. Action 6 decodes a base64 image, tiles it over
 * a screen-sized bitmap for the current top activity, stores the result in
 * WatermarkManager.watermarkBitmap and posts a new TaskRunnable with action 7, which then puts
 * that bitmap on the shared watermark view. Action 5 initializes the umid from a
 * SecurityGuardManager, and action 8 logs a list of missing resources and asks ResourceInitializer
 * to download them all.
 */
package app.category3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.alibaba.wireless.container.res.ResourceInitializer;
import com.alibaba.wireless.launcher.biz.task.InitSecurityManagerTask;
import com.alibaba.wireless.orderlistV2.util.WatermarkManager;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmFacade;
import com.taobao.tao.log.TLog;

import java.util.List;

import logging.AppLog;

/** Runs one of several deferred actions on {@code target}, selected by {@code action}. */
public final class TaskRunnable implements Runnable {
  /**
   * Selects the branch in run(); only 5, 6, 7 and 8 do anything.
   */
  public final int action;
  /**
   * Its type depends on action: a SecurityGuardManager for 5, a String for 6, a Bitmap for 7 and a
   * List for 8; a mismatch throws ClassCastException when run.
   */
  public final Object target;

  @Override
  public void run() {
    switch (action) {
      case 5:
        InitSecurityManagerTask.initUmid((SecurityGuardManager) target);
        break;
      case 6:
        {
          String watermarkData = (String) target;
          try {
            // Only the text after the first comma is decoded, so "prefix,payload" decodes
            // "payload"; without a comma the whole string is decoded.
            int commaIndex = watermarkData.indexOf(",");
            byte[] bytes =
                Base64.decode(
                    commaIndex >= 0 ? watermarkData.substring(commaIndex + 1) : watermarkData,
                    Base64.DEFAULT);
            // A null result means the bytes are not a supported image, while malformed base64
            // makes Base64.decode throw, which the catch below logs.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
              TLog.logi(
                  "OrderList",
                  "WatermarkManager",
                  "decodeAndTileWatermarkImage: decode base64 failed");
            } else {
              Activity activity = ApmFacade.getTopActivity();
              // With no live top activity the decoded bitmap is recycled, and nothing is stored or
              // posted.
              if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                DisplayMetrics metrics = new DisplayMetrics();
                // Real metrics include the system bars, so the tiled bitmap covers the whole
                // display.
                Display.getRealMetrics(activity.getWindowManager().getDefaultDisplay(), metrics);
                int screenWidth =
                    com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
                        .getwidthPixels(metrics);
                int screenHeight =
                    com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
                        .getheightPixels(metrics);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap tiled;
                if (width > 0 && height > 0) {
                  // Fill a screen-sized bitmap by repeating the decoded image.
                  tiled = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                  Canvas canvas = new Canvas(tiled);
                  BitmapShader shader =
                      new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                  paint.setShader(shader);
                  canvas.drawRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
                } else {
                  tiled = null;
                }
                // The source can be recycled here because its pixels are already drawn into tiled.
                bitmap.recycle();
                if (tiled != null) {
                  WatermarkManager.watermarkBitmap = tiled;
                  // The field is set before the post, so it already holds the new bitmap when the
                  // action 7 task runs.
                  Handler_.getHandler().post(new TaskRunnable(7, tiled));
                }
              } else {
                bitmap.recycle();
              }
            }
          } catch (Exception e) {
            // Decode or drawing exceptions end up here, leaving the previous watermark bitmap in
            // place.
            TLog.loge(
                "OrderList",
                "WatermarkManager",
                "decodeAndTileWatermarkImage error: " + e.getMessage());
          }
          break;
        }
      case 7:
        // On the main thread: the shared watermark view, when there is one, shows the new tiled
        // bitmap.
        if (WatermarkManager.watermarkView != null) {
          WatermarkManager.watermarkView.setImageBitmap((Bitmap) target);
        }
        break;
      case 8:
        // The list's toString() is appended to the message.
        AppLog.logDebug("PreloadResourceInterceptor", "not found：" + ((List) target));
        ResourceInitializer.getInstance().downloadAll((List) target);
        break;
    }
  }

  public TaskRunnable(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}

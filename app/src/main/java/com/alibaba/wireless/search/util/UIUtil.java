/*
 * Shows and hides the soft keyboard through InputMethodManager, and builds a color with a given
 * opacity. The show methods focus the view at once but post the keyboard request 100 ms later on
 * the shared Handler_. One hide method also waits 100 ms, while the other posts at the front of
 * the queue so it runs before pending work.
 */
package com.alibaba.wireless.search.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.Handler_;

public class UIUtil {

  public static final void showInputKeyboard(final Activity activity,final View toAttach) {
    if (null == toAttach) return;
    toAttach.requestFocus();
    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;
    Handler_.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Targets whatever view holds focus when the task runs, which may differ from toAttach if
        // focus moved in the 100 ms.
        imm.showSoftInput(activity.getCurrentFocus(), 0);
      }
    }, 100);
  }

  public static final void showInputKeyboard(final Context activity,final View toAttach) {
    if (null == toAttach) return;
    toAttach.requestFocus();
    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;
    Handler_.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        // This variant targets toAttach directly, so any Context works, not only an Activity.
        imm.showSoftInput(toAttach, 0);
      }
    }, 100);
  }

  public static void hideInputKeyboard(final Activity activity) {
    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;

    Handler_.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Focus is read again at run time; with no focused view nothing is hidden.
        if (activity.getCurrentFocus()!=null)
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }, 100);
  }

  public static void hideInputKeyboard(final Context context,final View toAttach) {
    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;

    Handler_.getInstance().postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(toAttach.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    });
  }


  public static int getColorWithAlpha(float alphaPercent, int baseColor) {
    //取alphaPercent百分比不透明度
    alphaPercent = alphaPercent > 1 ? 1 : alphaPercent;
    // Values above 1 are capped, then the product is clamped to 0..255; 0.5 gives (int)127.5 =
    // 127, and negatives give 0.
    int alpha = Math.min(255, Math.max(0, (int)(alphaPercent*255)));

    baseColor = baseColor & 0x00FFFFFF;//将baseColor的alpha通道值设置为0

    // Alpha fills the top byte, which the mask cleared, so adding equals OR; 127 with 0xFFFF3366
    // gives 0x7FFF3366.
    return (alpha << 24) + baseColor;
  }
}

/*
 * Shows custom toasts built from R.layout.toast_layout, with an optional icon and an optional
 * upward shift, and always displays them on the main thread. showToastSafe runs buildAndShowToast
 * directly when already on the main looper; otherwise it posts a DelayedTaskRunnable to
 * Handler_.getMainHandler(). showToast and showToastByResId lead into showToastSafe, the latter
 * after resolving a string resource. fixToastBug is separate and acts only on API 25: it reflects
 * on the toast service to install a proxy from ToastProxyHandler and logs the time taken.
 */
package com.alibaba.wireless.util;

import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;

import logging.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ToastUtils {
   // On API 25, wraps the toast service in a proxy.
   public static void fixToastBug() {
      // The bounds admit only SDK_INT 25.
      if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT > 24) {
         long startTime = System.currentTimeMillis();

         try {
            Toast toast = new Toast(AppUtil.getApplication());
            Method getService = toast.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object service = getService.invoke(toast);
            Object proxy = (new ToastProxyHandler()).createProxy(service);
            Field serviceField = Toast.class.getDeclaredField("sService");
            serviceField.setAccessible(true);
            serviceField.set(service, proxy);
         } catch (Exception e) {
            // ignored: the original toast service stays in place
         }

         // The elapsed time is logged whether or not the reflection succeeded.
         long endTime = System.currentTimeMillis();
         StringBuilder message = new StringBuilder();
         message.append("compat toast bug cost time:");
         message.append(endTime - startTime);
         AppLog.logDebug("ToastUtil", message.toString());
      }
   }

   public static final void showToastByResId(int resId) {
      // The string lookup runs on the calling thread; only the display is moved to the main
      // thread.
      showToastSafe(0, AppUtil.getApplication().getResources().getString(resId), false);
   }

   /** Same as showToastSafe. */
   public static final void showToast(int iconType, String text, boolean raised) {
      showToastSafe(iconType, text, raised);
   }

   public static final void showToastSafe(int iconType, String text, boolean raised) {
      if (Looper.getMainLooper() != Looper.myLooper()) {
         // DelayedTaskRunnable is given the same three arguments to carry to the main thread.
         Handler_.getMainHandler().post(new DelayedTaskRunnable(iconType, text, raised));
      } else {
         buildAndShowToast(iconType, text, raised);
      }

   }

   public static final void buildAndShowToast(int iconType, String text, boolean raised) {
      Toast toast = new Toast(AppUtil.getApplication());
      View view = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.toast_layout, null);
      ImageView iconView = (ImageView)view.findViewById(R.id.toast_icon);
      TextView textView = (TextView)view.findViewById(R.id.toast_text);
      // iconType 0 hides the icon; 1, 2 and 3 select the correct, warn and smile drawables; any
      // other value also hides it.
      if (iconType == 0) {
         iconView.setVisibility(View.GONE);
      } else {
         iconView.setVisibility(View.VISIBLE);
         if (iconType == 1) {
            iconView.setImageResource(R.drawable.icon_correct);
         } else if (iconType == 2) {
            iconView.setImageResource(R.drawable.icon_warn);
         } else if (iconType == 3) {
            iconView.setImageResource(R.drawable.icon_smile);
         } else {
            iconView.setVisibility(View.GONE);
         }
      }

      textView.setText(text);
      toast.setView(view);
      int yOffset;
      if (raised) {
         // raised lifts the toast by 50dp, since a negative y offset moves it up from the center.
         yOffset = -DensityUtil2.dp2px(50.0F);
      } else {
         yOffset = 0;
      }

      // 17 is Gravity.CENTER, that is CENTER_VERTICAL (16) combined with CENTER_HORIZONTAL (1).
      toast.setGravity(17, 0, yOffset);
      toast.show();
   }
}

/*
 * Creates the "Heytap PUSH" notification channel on a background task. Devices below API 26 have
 * no channels and return at once. Otherwise the task checks a PushPrefs flag, resolves a localized
 * channel name with an English fallback, creates the channel, and stores whether creation
 * succeeded.
 */
package com.heytap.mcssdk.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.heytap.mcssdk.utils.PushPrefs;
import com.heytap.mcssdk.utils.TaskExecutor2;

public class DefaultChannelCreator {
  public static final String CHANNEL_ID = "Heytap PUSH";
  private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";
  /**
   * 3 equals NotificationManager.IMPORTANCE_DEFAULT.
   */
  private static final int IMPORTANCE = 3;

  /**
   * Returns false only when the context or the notification service is null; otherwise it creates
   * the channel and returns true.
   */
  private boolean createChannel(Context paramContext, String paramString1, String paramString2, int paramInt) {
    boolean flag1 = false;
    if (paramContext == null)
      return flag1;
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    boolean flag2 = false;
    if (localNotificationManager == null)
      return flag2;
    NotificationChannel localNotificationChannel = new NotificationChannel(paramString1, paramString2, paramInt);
    localNotificationManager.createNotificationChannel(localNotificationChannel);
    flag1 = true;
    return flag1;
  }

  public void createDefaultChannel(final Context paramContext) {
    if (Build.VERSION.SDK_INT < 26)
      return;
    TaskExecutor2.execute(new Runnable()
    {
      public void run()
      {
        if (PushPrefs.getInstance().isDefaultChannelCreated())
          return;
        String str1 = paramContext.getString(R.string.system_default_channel);
        String str2 = str1;
        if (TextUtils.isEmpty(str1))
          str2 = "System Default Channel";
        // A false result is stored as well, so the flag stays unset and the next call tries again.
        boolean flag = DefaultChannelCreator.this.createChannel(paramContext, "Heytap PUSH", str2, 3);
        PushPrefs.getInstance().setDefaultChannelCreated(flag);
      }
    });
  }
}

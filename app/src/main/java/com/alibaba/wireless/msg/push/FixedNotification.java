/*
 * Builds an ongoing, low-priority custom notification with one row per FixedModel. The row at list
 * position i fills the views whose ids are named notify_num_tv_i, notify_type_tv_i and
 * notify_layout_i, looked up by reflection on R.id. The layout and the decorated style depend on
 * canUseDecoratedCustomViewStyle. Tapping a row opens that row's intent, and tapping elsewhere
 * opens contentIntent.
 */
package com.alibaba.wireless.msg.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.util.PhoneInfo;

import java.util.List;

public class FixedNotification {

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    /**
     * modelList must be non-null. The number of rows shown is limited by how many numbered ids the
     * layout defines.
     */
    public static Notification createNotification(Context context, List<FixedModel> modelList, Intent contentIntent) {
        RemoteViews views = null;
        // One decision drives both the layout choice and the decorated style applied further down.
        boolean decoratedCustomViewStyle = canUseDecoratedCustomViewStyle();
        if (decoratedCustomViewStyle) {
            views = new RemoteViews(context.getPackageName(), R.layout.fix_notification_layout);

        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.fix_notification_layout_old);
            // The fallback layout shows the large icon itself inside the custom view.
            views.setImageViewResource(R.id.notify_logo,
                    NotifyUtils.getLargeNotificationIcon());

        }

        for (FixedModel model : modelList) {
            try {
                // Example: the model at index 2 uses "notify_num_tv_2". If an id is missing, the
                // exception skips the rest of that row's setup, so steps that already ran stay
                // applied. indexOf uses equals, and FixedModel does not override it, so it
                // compares references.
                int notifyNum = R.id.class.getField("notify_num_tv_" + modelList.indexOf(model)).getInt(null);
                views.setTextViewText(notifyNum, model.content);

                int notifyType = R.id.class.getField("notify_type_tv_" + modelList.indexOf(model)).getInt(null);
                views.setTextViewText(notifyType, model.name);

                int notifyLayout = R.id.class.getField("notify_layout_" + modelList.indexOf(model)).getInt(null);
                // The row index is used as the request code, so each row gets its own
                // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                // intent.
                PendingIntent rowClickPendingIntent = PendingIntent.getActivity(context, modelList.indexOf(model), model.intent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(notifyLayout, rowClickPendingIntent);
            } catch (NoSuchFieldException e) {
                Log.e("FixedNotification", "NoSuchFieldException");
            } catch (IllegalAccessException e) {
                Log.e("FixedNotification", "IllegalAccessException");
            }
        }

        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alibaba_def_notification");
        // Ongoing means the user cannot swipe the notification away. The later PRIORITY_LOW call
        // replaces PRIORITY_DEFAULT.
        builder.setTicker("阿里巴巴消息").setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setColor(Color.parseColor("#FF7300"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        NotifyUtils.getLargeNotificationIcon()))
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // On API N and later, setCustomContentView keeps the system's own frame around the views;
        // earlier versions take the RemoteViews as the whole content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(views);
        } else {
            builder.setContent(views);
        }

        // The decorated style adds the system header and icon around the custom layout, which is
        // why that layout has no logo of its own.
        if (decoratedCustomViewStyle) {
            NotificationCompat.DecoratedCustomViewStyle decoratedCustomViewStyle1 = new NotificationCompat.DecoratedCustomViewStyle();
            builder.setStyle(decoratedCustomViewStyle1);
        }
        return builder.build();
    }

    /**
     * False below API N; also false when any of the PhoneInfo device checks matches, so those
     * devices get the older self-contained layout.
     */
    private static boolean canUseDecoratedCustomViewStyle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        if (PhoneInfo.isXiaomiLauncher()
                || PhoneInfo.isOPPO()
                || PhoneInfo.isMEIZU()) {
            return false;
        }
        return true;
    }
}

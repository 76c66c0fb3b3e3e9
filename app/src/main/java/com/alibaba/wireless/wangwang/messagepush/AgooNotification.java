/*
 * Builds a system notification on the activity channel. Tapping it opens the activity in the given
 * intent, and it dismisses itself when tapped. The large icon is a picture downloaded from
 * pictureUrl, or the bundled large icon when there is no URL or the download fails. Before the
 * notification is returned, it is handed to the package's NotifyUtils.updateMessageAlert.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.util.NotifyUtils;
import com.alibaba.wireless.image.ImageService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AgooNotification implements INotification {
    static {
        ReportUtil.addClassCallTime(-1138617864);
        ReportUtil.addClassCallTime(-1096043539);
    }

    @Override
    public Notification createNotification(Context context, CharSequence tickerText, CharSequence title, String pictureUrl, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means an equal intent reuses the same pending
        // intent, with its extras replaced by this call's.
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, "alibaba_activity_notification");

        nBuilder.setTicker(title).setContentTitle(tickerText).setContentText(title)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(resultIntent).setAutoCancel(true);

        if(!TextUtils.isEmpty(pictureUrl)){

            // The download is synchronous, so the calling thread waits on the network here.
            Bitmap bitmap = ((ImageService) ServiceManager.get(ImageService.class)).syncDownloadBitmap(pictureUrl);

            // A failed download gives null, so the bundled large icon is decoded instead. If that
            // decode throws, bitmap stays null and the notification has no large icon.
            if(bitmap == null){
                try{
                    bitmap = BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon());
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }

            nBuilder.setLargeIcon(bitmap);
        }
        else{
            nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()));
        }

        Notification notification = nBuilder.build();

        // updateMessageAlert gets the finished notification, so anything it changes is part of the
        // object returned.
        com.alibaba.wireless.wangwang.messagepush.NotifyUtils.updateMessageAlert(context,notification);

        return notification;
    }
}

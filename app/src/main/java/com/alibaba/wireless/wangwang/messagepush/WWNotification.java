/*
 * Builds the IM-channel system notification. Tapping it opens the given intent's activity, and it
 * dismisses itself when tapped. The large icon is a picture downloaded synchronously from
 * pictureUrl, or the bundled large icon when no URL is given.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.util.NotifyUtils;
import com.alibaba.wireless.image.ImageService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWNotification implements INotification {
    static {
        ReportUtil.addClassCallTime(826482418);
        ReportUtil.addClassCallTime(-1096043539);
    }

    @Override
    public Notification createNotification(Context context, CharSequence tickerText, CharSequence title, String pictureUrl, Intent intent) {
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, "alibaba_im_noitification");

        nBuilder.setTicker(title).setContentTitle(tickerText).setContentText(title)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(resultIntent).setAutoCancel(true).build();

        if(!TextUtils.isEmpty(pictureUrl)){
            // The downloaded bitmap is used as it is. If the download returns null, the
            // notification shows no large icon, since this builder does not substitute the bundled
            // one.
            nBuilder.setLargeIcon(((ImageService) ServiceManager.get(ImageService.class)).syncDownloadBitmap(pictureUrl));
        }
        else{
            nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()));
        }
        // The notification is returned directly after building, with no alert update step applied.
        return nBuilder.build();
    }
}

/*
 * Makes push notifications expandable by giving them a big-text style that shows the message title
 * and full content when the notification is opened out.
 */
package push.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class BigTextStyleNotificationBuilder extends BaseNotificationBuilder {
    public BigTextStyleNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    public final void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        // Where the checker reports no support for notification building, the builder is left
        // untouched and the notification keeps its default style.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.setBigContentTitle(messageV3.getTitle());
            bigTextStyle.bigText(messageV3.getContent());
            builder.setStyle(bigTextStyle);
        }
    }
}

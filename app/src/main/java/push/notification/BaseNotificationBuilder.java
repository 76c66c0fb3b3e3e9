package push.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/**
 * Base of the builders of push notifications: the context they build in and the app's
 * notification settings; each kind lays a message out in its own style.
 */
public abstract class BaseNotificationBuilder {
    public final Context context;
    public final PushNotificationBuilder pushNotificationBuilder;

    public BaseNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    /** Sets this kind's style for messageV3 on builder. */
    public abstract void applyStyle(Notification.Builder builder, MessageV3 messageV3);
}

package util;

import android.app.Activity;

/** Whether an activity can still show things: not null, not finishing, not destroyed. */
public final class ActivityUtils2 {
    private ActivityUtils2() {
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

package insidepage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

/**
 * Readies the window of a detail page opened "inside" another page (the transparent theme, sliding
 * in over the page below), before the activity is created: the page below must stay visible
 * around and under it.
 */
public final class OrangeUpdateTracker {

    private OrangeUpdateTracker() {
    }

    /** Clears the window background, so nothing is drawn where the page has no content. */
    public static void prepareInsidePage(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Makes the activity translucent, so the page below keeps being drawn under it. */
    public static void setupInsidePage(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}

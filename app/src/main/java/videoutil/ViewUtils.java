package videoutil;

import android.view.View;

/** Hides a view of the video player (GONE). */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

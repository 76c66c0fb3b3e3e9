package support;

import android.view.View;

/** Slides the media preview's bars in and out. A missing view is ignored. */
public final class AppInitializer {
    private AppInitializer() {
    }

    /**
     * Showing slides the view back to its place (translation 0) from where it is now, given as
     * value; hiding slides it to the offset value, e.g. minus its height to move it off the top.
     */
    public static void animateTranslation(View view, float value, boolean show) {
        if (view == null) {
            return;
        }
        view.animate().translationY(show ? 0f : value).start();
    }
}

package visibility;

import android.view.View;

/** Shows (VISIBLE) or hides (GONE) a view. */
public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

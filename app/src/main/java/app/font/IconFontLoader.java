/*
 * Lazily loads one shared icon typeface from the app's assets and records each requesting view as
 * a key in a weak map, so the map itself does not keep those views alive.
 */
package app.font;

import android.graphics.Typeface;
import android.view.View;

import java.util.WeakHashMap;

public final class IconFontLoader {
    // Views that requested the icon font, held weakly.
    public static final WeakHashMap<View, Void> attachedViews = new WeakHashMap<>();
    public static Typeface typeface;

    public static Typeface loadIconTypeface(View addedView) {
        // Loading happens only while typeface is null: if createFromAsset throws, the error is
        // printed, typeface stays null, and the next call tries again.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(addedView.getContext().getApplicationContext().getAssets(), "font/iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The view is recorded even when loading failed and null is returned.
        attachedViews.put(addedView, null);
        return typeface;
    }
}

// Stand-in for the outside class DrawableSplashScreen (io.flutter.embedding.android, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.embedding.android;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** A splash screen showing a drawable, fading out over the given milliseconds. */
public class DrawableSplashScreen extends SplashScreen {
    private final Drawable drawable;
    private final ImageView.ScaleType scaleType;
    private final long crossfadeDurationInMillis;

    public DrawableSplashScreen() {
        this(null, ImageView.ScaleType.FIT_XY, 500);
    }

    public DrawableSplashScreen(Drawable drawable, ImageView.ScaleType scaleType, long crossfadeDurationInMillis) {
        this.drawable = drawable;
        this.scaleType = scaleType;
        this.crossfadeDurationInMillis = crossfadeDurationInMillis;
    }
}

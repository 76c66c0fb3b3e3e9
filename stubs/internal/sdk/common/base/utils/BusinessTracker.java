// Stand-in for the real-identity (face verification) SDK's display helper under a renamed
// package: the radius of the round camera preview, whose diameter is 540/750 of the screen width
// (as the face mask draws its circle).
package internal.sdk.common.base.utils;

import android.content.Context;

public class BusinessTracker {

    /** Radius in pixels of the round camera preview. */
    public static float Analytics(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return 540f * screenWidth / 750f / 2f;
    }
}

// Stand-in for the outside class ISUtil (com.cyrarex.imagesearch.utils, not served): the image-search SDK's dp to pixels by the display density.
package com.cyrarex.imagesearch.utils;

import android.app.Activity;
import android.app.Application;

public class ISUtil {
    public ISUtil() {
    }

    public static int dip2px(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Application application, int dp) {
        return (int) (dp * application.getResources().getDisplayMetrics().density + 0.5f);
    }
}

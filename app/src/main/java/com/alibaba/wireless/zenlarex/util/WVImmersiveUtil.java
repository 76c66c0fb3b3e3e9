/*
 * Builds a JavaScript snippet that sets the CSS variable --safe-area-inset-top on the document's
 * root element to the status bar height, expressed in vw units.
 */
package com.alibaba.wireless.zenlarex.util;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

public class WVImmersiveUtil {

    public static String getSafeAreaInsetCode(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                int result = resources.getDimensionPixelSize(statusBarHeightId);
                StringBuilder builder = new StringBuilder();
                builder.append("if(");
                builder.append("document.children[0]");
                builder.append("){");
                builder.append("document.children[0].style.setProperty('--safe-area-inset-top','");
                // Dividing the height by the width from getwidthPixels and multiplying by 100
                // gives vw, so a 72 px bar on a 1080 px wide screen gives about 6.67vw. An empty
                // string comes back when context is null or the status_bar_height resource is
                // absent.
                builder.append(result * 1.0 / DisplayMetrics.getwidthPixels(resources.getDisplayMetrics()) * 100);
                builder.append("vw');}");
                return builder.toString();
            }
        }
        return "";
    }

}

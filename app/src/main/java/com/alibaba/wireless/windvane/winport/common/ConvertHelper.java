package com.alibaba.wireless.windvane.winport.common;

import android.content.Context;

/** dp to px with the context's display density. */
public final class ConvertHelper {

    private ConvertHelper() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

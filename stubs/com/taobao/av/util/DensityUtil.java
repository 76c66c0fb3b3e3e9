// Stand-in for the outside class DensityUtil (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

import android.content.Context;

public class DensityUtil {
    public DensityUtil() {
    }

    public static int dip2px(Context a0, int a1) {
        return 0;
    }
}

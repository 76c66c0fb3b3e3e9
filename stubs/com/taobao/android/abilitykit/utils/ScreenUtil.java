// Stand-in for the ability kit SDK class ScreenUtil (com.taobao.android.abilitykit.utils, not in the tree): turns
// dp into pixels at the device's density, as ToastBuilder places its toast.
package com.taobao.android.abilitykit.utils;

public class ScreenUtil {
    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

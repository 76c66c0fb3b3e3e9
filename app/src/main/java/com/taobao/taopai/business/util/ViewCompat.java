/*
 * Installs a window-insets listener only when Utils.isLollipop() reports true; on other versions
 * the call does nothing and the listener is never attached.
 */
package com.taobao.taopai.business.util;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.util.Utils;

public class ViewCompat {
    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public static void setOnApplyWindowInsetsListener(View v, View.OnApplyWindowInsetsListener listener) {
        if (Utils.isLollipop()) {
            v.setOnApplyWindowInsetsListener(listener);
        }
    }
}

/*
 * Asks for navigation to a URL, expecting a result, by posting a NavForResultEvent carrying the
 * fixed request code 6001 to the home event center; null or empty URLs are ignored.
 */
package com.alibaba.wireless.home.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.event.NavForResultEvent;
import com.alibaba.wireless.home.homepage.EventCenterManager;

public class NavForResultUtils {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static void to(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EventCenterManager.getInstance().postEvent(new NavForResultEvent(url,6001));
    }
}

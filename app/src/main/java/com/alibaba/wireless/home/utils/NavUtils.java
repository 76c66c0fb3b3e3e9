/*
 * Opens a URL through Nav after dropping null or empty input and stripping spaces.
 */
package com.alibaba.wireless.home.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;

public class NavUtils {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }


    public static void to(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Removes every space, so "a b" becomes "ab" before parsing.
        url = url.replaceAll(" ", "");
        Nav.from(null).to(Uri.parse(url));

    }

}

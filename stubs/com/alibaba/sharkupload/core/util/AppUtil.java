// Stand-in for the outside class AppUtil (com.alibaba.sharkupload.core.util, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.util;

import android.app.Application;

public class AppUtil {
    public AppUtil() {
    }

    public static android.content.Context getApplication() {
        return null;
    }

    public static void setApplication(Application application) {
    }
}

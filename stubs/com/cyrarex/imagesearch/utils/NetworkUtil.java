// Stand-in for the outside class NetworkUtil (com.cyrarex.imagesearch.utils, not served): the members that the app calls, with plain default answers.
package com.cyrarex.imagesearch.utils;

import android.app.Application;

public class NetworkUtil {
    public NetworkUtil() {
    }

    public static boolean isNetworkConnected(Application application) {
        return false;
    }
}

// Stand-in for the outside class TPFileUtils (com.taobao.android.alimedia.ui.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.ui.util;

import android.content.res.AssetManager;

public class TPFileUtils {
    public TPFileUtils() {
    }

    public static void doCopy(AssetManager a0, String a1, Object a2) {
    }
}

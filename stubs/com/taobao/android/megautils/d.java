// Stand-in for the outside class d (com.taobao.android.megautils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megautils;

import android.content.Context;

public class d {
    public d() {
    }

    public static float c(Context context, float a1) {
        return 0f;
    }
}

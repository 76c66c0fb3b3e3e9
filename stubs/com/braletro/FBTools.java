// Stand-in for the outside class FBTools (com.braletro, not served): the members that the app calls, with plain default answers.
package com.braletro;

import android.content.Context;

public class FBTools {
    public FBTools() {
    }

    public static int getDp(Context a0) {
        return 0;
    }

    public static int getScreenWidth(Context a0) {
        return 0;
    }

    public static int parseColor(String a0, Object a1, int a2, boolean a3) {
        return 0;
    }
}

// Stand-in for the outside class SupportDisplayCutout (com.taobao.android.displaycutoutsupport, not served): the members that the app calls, with plain default answers.
package com.taobao.android.displaycutoutsupport;

import android.content.Context;
import android.view.WindowInsets;

public class SupportDisplayCutout {
    public SupportDisplayCutout() {
    }

    public static boolean isCutoutScreen(Context context, WindowInsets a1) {
        return false;
    }
}

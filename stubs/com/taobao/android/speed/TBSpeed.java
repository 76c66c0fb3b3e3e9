// Stand-in for the outside class TBSpeed (com.taobao.android.speed, not served): the members that the app calls, with plain default answers.
package com.taobao.android.speed;

import android.app.Application;

public class TBSpeed {
    public TBSpeed() {
    }

    public static boolean isSpeedEdition(Application application, String a1) {
        return false;
    }
}

// Stand-in for the outside class UTDevice (com.ta.utdid2.device, not served): the UTDID device-id SDK: the members that the app calls, with plain default answers.
package com.ta.utdid2.device;

import android.app.Application;
import android.content.Context;

public class UTDevice {
    public UTDevice() {
    }

    public static <T> T getUtdid(Application a0) {
        return null;
    }

    public static <T> T getUtdid(Context a0) {
        return null;
    }

    public static <T> T getUtdid(Object a0) {
        return null;
    }
}

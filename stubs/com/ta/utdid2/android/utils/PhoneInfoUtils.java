// Stand-in for the outside class PhoneInfoUtils (com.ta.utdid2.android.utils, not served): the UTDID device-id SDK: the members that the app calls, with plain default answers.
package com.ta.utdid2.android.utils;

import android.content.Context;

public class PhoneInfoUtils {
    public PhoneInfoUtils() {
    }

    public static String getImei(Context context) {
        return null;
    }
}

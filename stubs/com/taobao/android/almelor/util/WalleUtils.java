// Stand-in for the outside class WalleUtils (com.taobao.android.almelor.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

import co.nstant.in.cbor.model.Map;

public class WalleUtils {
    public WalleUtils() {
    }

    public static boolean isSuccess(Map a0) {
        return false;
    }
}

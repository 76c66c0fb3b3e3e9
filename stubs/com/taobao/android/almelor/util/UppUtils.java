// Stand-in for the outside class UppUtils (com.taobao.android.almelor.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

import co.nstant.in.cbor.model.Map;

public class UppUtils {
    public UppUtils() {
    }

    public static <T> T getFeatureArray(Object a0) {
        return null;
    }

    public static <T> T getPlanAndBizInfoFromSchemeMap(Map a0, boolean a1) {
        return null;
    }

    public static <T> T getUcpCacheDir() {
        return null;
    }

    public static <T> T parseExprRanger(Object a0) {
        return null;
    }
}

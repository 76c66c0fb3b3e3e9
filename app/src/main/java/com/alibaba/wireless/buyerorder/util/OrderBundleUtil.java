package com.alibaba.wireless.buyerorder.util;

import android.os.Bundle;

import java.util.Map;

/** Puts the parameters of an order page address into a Bundle (the filters of the search result). */
public final class OrderBundleUtil {
    private OrderBundleUtil() {
    }

    /** Each parameter goes in as a string under its own name; a later value replaces an earlier one. */
    public static void fillBundle(Bundle bundle, Map<String, String> params) {
        if (bundle == null || params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }
}

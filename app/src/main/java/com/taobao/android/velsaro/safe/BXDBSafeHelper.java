/*
 * Lazily creates one shared BXDBSafeHelper; getInstance is synchronized, so concurrent first calls
 * still produce a single instance.
 */
package com.taobao.android.velsaro.safe;

import com.alibaba.wireless.belrevia.Dog;

public class BXDBSafeHelper {
    private static BXDBSafeHelper _instance = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public static synchronized BXDBSafeHelper getInstance() {
        if (_instance == null) {
            _instance = new BXDBSafeHelper();
        }
        return _instance;
    }

}

// Stand-in for the outside class BRSpUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class BRSpUtils {
    public BRSpUtils() {
    }

    private static BRSpUtils sharedInstance;

    public static BRSpUtils getInstance() {
        synchronized (BRSpUtils.class) {
            if (sharedInstance == null) {
                sharedInstance = new BRSpUtils();
            }
            return sharedInstance;
        }
    }

    public long getLong(String a0, long a1) {
        return 0;
    }

    public String getString(String a0) {
        return null;
    }

    public void putLong(String a0, long a1) {
    }

    public void putString(String a0, String a1) {
    }
}

// Stand-in for the outside class BRSpUtils (com.taobao.android.almelor.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class BRSpUtils {
    public BRSpUtils() {
    }

    public static BRSpUtils getInstance() {
        return new BRSpUtils();
    }
}

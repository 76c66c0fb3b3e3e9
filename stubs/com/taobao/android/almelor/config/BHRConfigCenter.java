// Stand-in for the outside class BHRConfigCenter (com.taobao.android.almelor.config, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.config;

public class BHRConfigCenter {
    public BHRConfigCenter() {
    }

    private static BHRConfigCenter sharedInstance;

    public static BHRConfigCenter getInstance() {
        synchronized (BHRConfigCenter.class) {
            if (sharedInstance == null) {
                sharedInstance = new BHRConfigCenter();
            }
            return sharedInstance;
        }
    }

    public Object rulesForBizName(String a0) {
        return null;
    }
}

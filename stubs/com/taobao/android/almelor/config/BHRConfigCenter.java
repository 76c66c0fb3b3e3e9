// Stand-in for the outside class BHRConfigCenter (com.taobao.android.almelor.config, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.config;

public class BHRConfigCenter {
    public BHRConfigCenter() {
    }

    public static BHRConfigCenter getInstance() {
        return new BHRConfigCenter();
    }

    public boolean rulesForBizName(String a0) {
        return false;
    }
}

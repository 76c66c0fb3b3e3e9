// Stand-in for the outside class IMonitor (com.alibaba.android.split, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split;

public class IMonitor {
    public IMonitor() {
    }

    public void commit(String a0, boolean a1, String a2, long a3, int a4, String a5, Object a6) {
    }
}

// Stand-in for the outside class BeanFactory (com.alibaba.android.split, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split;

public class BeanFactory {
    public BeanFactory() {
    }

    public static IMonitor getInstance(Class a0) {
        return null;
    }

    public static <T> T newInstance(Class a0, String a1) {
        return null;
    }
}

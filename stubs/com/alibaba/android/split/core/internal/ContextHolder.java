// Stand-in for the outside class ContextHolder (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public class ContextHolder {
    public ContextHolder() {
    }

    public static android.content.Context getContext() {
        return null;
    }
}

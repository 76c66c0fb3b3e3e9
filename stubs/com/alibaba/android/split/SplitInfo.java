// Stand-in for the outside class SplitInfo (com.alibaba.android.split, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split;

public class SplitInfo {
    public SplitInfo() {
    }
}

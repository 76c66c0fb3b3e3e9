// Stand-in for the outside class SplitIdGetter (com.alibaba.android.split, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split;

public class SplitIdGetter {
    public SplitIdGetter() {
    }
}

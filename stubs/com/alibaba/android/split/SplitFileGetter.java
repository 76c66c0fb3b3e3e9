// Stand-in for the outside class SplitFileGetter (com.alibaba.android.split, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split;

public class SplitFileGetter {
    public SplitFileGetter() {
    }
}

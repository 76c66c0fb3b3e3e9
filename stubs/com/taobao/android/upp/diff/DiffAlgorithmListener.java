// Stand-in for the outside class DiffAlgorithmListener (com.taobao.android.upp.diff, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.diff;

public class DiffAlgorithmListener {
    public DiffAlgorithmListener() {
    }

    public void diffEnd() {
    }

    public void diffStart() {
    }
}

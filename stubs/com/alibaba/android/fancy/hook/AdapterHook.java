// Stand-in for the outside class AdapterHook (com.alibaba.android.fancy.hook, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.fancy.hook;

public class AdapterHook {
    public AdapterHook() {
    }

    public void onBindViewHolderEnd(Object a0, Object a1, Object a2, Object a3, int a4, Object a5) {
    }

    public void onBindViewHolderStart(Object a0, Object a1, Object a2, Object a3, int a4, Object a5) {
    }

    public void onCreateViewHolderEnd(Object a0, Object a1, int a2, Object a3) {
    }

    public void onCreateViewHolderStart(Object a0, Object a1, int a2) {
    }
}

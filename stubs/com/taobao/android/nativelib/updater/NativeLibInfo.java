// Stand-in for the outside class NativeLibInfo (com.taobao.android.nativelib.updater, not served): the members that the app calls, with plain default answers.
package com.taobao.android.nativelib.updater;

public class NativeLibInfo {
    public NativeLibInfo() {
    }

    public Object path;
}

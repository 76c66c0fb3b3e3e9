// Stand-in for the outside class SoModule (com.taobao.android.nativelib.updater, not served): the members that the app calls, with plain default answers.
package com.taobao.android.nativelib.updater;

public class SoModule {
    public SoModule() {
    }

    public Object name;

    public Object priority;

    public Object soFileNames;
}

// Stand-in for the outside class WingClassLoader (com.alibaba.android.wing.classloader, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.classloader;

public class WingClassLoader {
    public WingClassLoader() {
    }

    public WingClassLoader(Object a0) {
    }

    public WingClassLoader(String a0) {
    }
}

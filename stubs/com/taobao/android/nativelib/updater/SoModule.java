// Stand-in for the outside class SoModule (com.taobao.android.nativelib.updater, not served): a named group of native
// library files that are downloaded together, with the download priority.
package com.taobao.android.nativelib.updater;

import java.util.List;

public class SoModule {
    public SoModule() {
    }

    public String name;

    public int priority;

    public List<String> soFileNames;
}

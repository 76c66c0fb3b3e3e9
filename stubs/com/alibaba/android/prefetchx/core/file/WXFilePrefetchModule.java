// Stand-in for the outside class WXFilePrefetchModule (com.alibaba.android.prefetchx.core.file, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.prefetchx.core.file;

public class WXFilePrefetchModule {
    public WXFilePrefetchModule() {
    }
}

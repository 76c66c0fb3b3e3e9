// Stand-in for the outside interface IErrorReporter (com.taobao.android.jarviswe.monitor, not served): the Jarvis engine's error reporter, which the tree's JarvisErrorReporter implements and JarvisCoreManager holds.
package com.taobao.android.jarviswe.monitor;

public interface IErrorReporter {
    String report(int errorCode, String errorTag, String... errorMsg);
}

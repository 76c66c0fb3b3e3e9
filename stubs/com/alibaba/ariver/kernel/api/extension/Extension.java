// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.kernel.api.extension.Extension: what
// every extension of the app implements (lifecycle callbacks answer nothing by default).
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    default void onInitialized() {}

    default void onFinalized() {}
}

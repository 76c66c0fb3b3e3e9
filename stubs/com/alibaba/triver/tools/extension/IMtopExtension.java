// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.tools.extension.IMtopExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.tools.extension;

public interface IMtopExtension {
    default String getEnviroment() { return null; }
    default void onInitialized() {}
    default void onFinalized() {}
}

// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tools.core.RVToolsConfig: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core;

public interface RVToolsConfig {
    default boolean isEnable(android.os.Bundle p0) { return false; }
}

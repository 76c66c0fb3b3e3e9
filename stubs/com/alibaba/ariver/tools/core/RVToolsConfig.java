// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tools.core.RVToolsConfig: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core;

public class RVToolsConfig {
    public android.os.Bundle isEnable(android.os.Bundle p0) { return null; }
}

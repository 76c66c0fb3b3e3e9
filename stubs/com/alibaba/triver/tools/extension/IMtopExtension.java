// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.tools.extension.IMtopExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.tools.extension;

public class IMtopExtension {
    public Object onInitialized() { return null; }
    public Object onFinalized() { return null; }
    public Object getEnviroment() { return null; }
}

// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.GlobalPackagePool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

public class GlobalPackagePool {
    public static String getInstance() { return null; }
}

// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.AppxLoadUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class AppxLoadUtils {
    public static com.alibaba.ariver.resource.api.content.ResourcePackage getAppxPackageFromRAM() { return null; }
}

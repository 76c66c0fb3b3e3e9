// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.PackageInstallCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class PackageInstallCallback {
    public void onResult(boolean p0, String p1) {}
    public void onResult(boolean p0, Object p1) {}
}

// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.PackageDownloadCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class PackageDownloadCallback {
    public void onFailed(String p0, int p1, String p2) {}
    public void onFinish(String p0) {}
    public void onPrepare(String p0) {}
    public void onProgress(String p0, int p1) {}
    public void onCancel(String p0) {}
}

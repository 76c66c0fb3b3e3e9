// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.DownloadInstallCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class DownloadInstallCallback {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public DownloadInstallCallback() {
        }
    public DownloadInstallCallback(com.alibaba.ariver.resource.api.models.AppModel p0, boolean p1, boolean p2, com.alibaba.ariver.resource.api.PackageInstallCallback p3) {
            this.args = new Object[]{p0, p1, p2, p3};
        }
    public void onFailed(String p0, int p1, String p2) {}
}

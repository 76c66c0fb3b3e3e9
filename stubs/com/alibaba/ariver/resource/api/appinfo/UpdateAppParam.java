// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.appinfo.UpdateAppParam: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppParam {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public UpdateAppParam() {
        }
    public UpdateAppParam(String p0, String p1) {
            this.args = new Object[]{p0, p1};
        }
    public UpdateAppParam(String p0, Object p1) {
            this.args = new Object[]{p0, p1};
        }
    public Object getRequestMainPackage() { return null; }
    public Object getRequestApps() { return null; }
    public android.os.Bundle getExtras() { return null; }
    public Object getQueryScene() { return null; }
    public void setForce(boolean p0) {}
    public void setRequestApps(Object p0) {}
    public void setExtras(android.os.Bundle p0) {}
    public void setUpdateMode(Object p0) {}
    public void setQueryScene(com.alibaba.ariver.resource.api.models.AppInfoScene p0) {}
}

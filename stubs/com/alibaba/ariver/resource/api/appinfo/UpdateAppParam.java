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
    /** The app asked for, with its version: the two texts given when made. */
    public android.util.Pair<String, String> getRequestMainPackage() { return args.length > 1 && args[1] instanceof String ? new android.util.Pair<>((String) args[0], (String) args[1]) : args.length > 0 ? new android.util.Pair<>((String) args[0], (String) null) : null; }
    private java.util.Map<String, String> requestApps;
    private com.alibaba.ariver.resource.api.models.AppInfoScene queryScene;
    /** The other apps asked for, by id, with their versions. */
    public java.util.Map<String, String> getRequestApps() { return requestApps; }
    public android.os.Bundle getExtras() { return null; }
    public com.alibaba.ariver.resource.api.models.AppInfoScene getQueryScene() { return queryScene; }
    public void setForce(boolean p0) {}
    public void setRequestApps(java.util.Map<String, String> p0) { requestApps = p0; }
    public void setExtras(android.os.Bundle p0) {}
    public void setUpdateMode(Object p0) {}
    public void setQueryScene(com.alibaba.ariver.resource.api.models.AppInfoScene p0) { queryScene = p0; }
}

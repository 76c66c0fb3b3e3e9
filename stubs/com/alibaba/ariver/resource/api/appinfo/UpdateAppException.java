// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.appinfo.UpdateAppException: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends RuntimeException {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public UpdateAppException() {
        }
    public UpdateAppException(String p0, String p1, Object p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    public UpdateAppException(String p0, String p1) {
            this.args = new Object[]{p0, p1};
        }
    public String getMessage() { return null; }
}

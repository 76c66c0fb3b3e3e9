// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.v8worker.ImportScriptsCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.v8worker;

public class ImportScriptsCallback {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ImportScriptsCallback() {
        }
    public ImportScriptsCallback(com.alibaba.ariver.app.api.App p0, Object p1) {
            this.args = new Object[]{p0, p1};
        }
    public String loadResource(String p0) { return null; }
    public void setApp(com.alibaba.ariver.app.api.App p0) {}
}

// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.common.CommonBackPerform: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.common;

public class CommonBackPerform {
    public static final String FINISHED = "FINISHED";
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public CommonBackPerform() {
        }
    public CommonBackPerform(Object p0) {
            this.args = new Object[]{p0};
        }
    public void performBack(com.alibaba.ariver.engine.api.bridge.model.GoBackCallback p0) {}
    public void updatePageStatus(String p0) {}
}

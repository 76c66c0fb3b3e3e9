// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.module.MUSModule. The engine itself is not here.
package com.taobao.android.weex_framework.module;

public class MUSModule {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSModule() {
    }
    public MUSModule(String p0, com.taobao.android.weex_framework.MUSDKInstance p1) {
        this.args = new Object[] {p0, p1};
    }
    public void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    public void onDestroy() { }
    protected void onModuleDestroy(com.taobao.android.weex_framework.module.MUSModule p0) { }
    public boolean isGenerated() { return false; }
    public Object onDispatchMethod(com.taobao.android.weex_framework.module.MUSModule p0, String p1, com.taobao.android.weex_framework.MUSValue[] p2, Object p3) { return null; }
}

// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.mtop.MUSMtopModule. The engine itself is not here.
package com.taobao.android.weex_ability.mtop;

public class MUSMtopModule extends com.taobao.android.weex_framework.module.MUSModule {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSMtopModule() {
    }
    public MUSMtopModule(String p0, com.taobao.android.weex_framework.MUSDKInstance p1) {
        super(p0, p1);
        this.args = new Object[] {p0, p1};
    }
    public void request(com.alibaba.fastjson.JSONObject p0, com.taobao.android.weex_framework.bridge.MUSCallback p1, com.taobao.android.weex_framework.bridge.MUSCallback p2) { }
    protected void onModuleDestroy(com.taobao.android.weex_framework.module.MUSModule p0) { }
}

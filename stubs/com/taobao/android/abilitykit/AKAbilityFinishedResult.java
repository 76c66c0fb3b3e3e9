// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityFinishedResult. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKAbilityFinishedResult extends com.taobao.android.abilitykit.AKAbilityExecuteResult {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AKAbilityFinishedResult() {
    }
    public AKAbilityFinishedResult(com.alibaba.fastjson.JSONObject p0) {
        this.args = new Object[] {p0};
    }
}

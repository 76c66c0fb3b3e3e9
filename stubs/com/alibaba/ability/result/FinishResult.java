// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.FinishResult. The engine itself is not here.
package com.alibaba.ability.result;

public class FinishResult extends com.alibaba.ability.result.ExecuteResult {
    public <T> T getData() { return null; }
    public <T> T getType() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FinishResult() {
    }
    public FinishResult(com.alibaba.fastjson.JSONObject p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
}

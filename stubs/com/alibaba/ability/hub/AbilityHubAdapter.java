// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.hub.AbilityHubAdapter. The engine itself is not here.
package com.alibaba.ability.hub;

public class AbilityHubAdapter {
    public <T> T asyncCall(String p0, String p1, Object p2, com.alibaba.fastjson.JSONObject p3, Object p4) { return null; }
    public <T> T callAsync(String p0, String p1, com.alibaba.ability.env.AbilityCallParams p2, java.util.Map p3, Object p4) { return null; }
    public <T> T b(String p0, String p1, Object p2, com.alibaba.fastjson.JSONObject p3, Object p4) { return null; }
    public <T> T d(String p0, String p1, Object p2, com.alibaba.fastjson.JSONObject p3, Object p4) { return null; }
    public <T> T k(String p0, String p1, Object p2, com.alibaba.fastjson.JSONObject p3, Object p4) { return null; }
    public com.alibaba.ability.result.ExecuteResult syncCall(String p0, String p1, com.alibaba.ability.env.AbilityCallParams p2, com.alibaba.fastjson.JSONObject p3, Object p4) { return null; }
    /** The call with the a_2 call parameters and a plain map: there is no ability engine here, so it answers an error. */
    public com.alibaba.ability.result.ExecuteResult syncCall(String name, String api, com.alibaba.ability.env.a_2 params, java.util.Map<String, Object> data, Object callback) {
        return new com.alibaba.ability.result.ErrorResult("404", "no ability engine: " + name + "." + api);
    }
    public void onDestroy() { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AbilityHubAdapter() {
    }
    public AbilityHubAdapter(com.alibaba.ability.env.AbilityEnv p0) {
        this.args = new Object[] {p0};
    }
}

// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityEngine. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKAbilityEngine {
    public <T> T executeAbility(com.alibaba.fastjson.JSONObject p0, Object p1, Object p2) { return null; }
    /** The environment the engine was made for; null for an engine made without one. */
    public com.alibaba.ability.env.AbilityEnv getMegaEnv() { return megaEnv; }
    /** The engine's message center, made with the engine. */
    public com.taobao.android.abilitykit.ability.AbilityMsgCenter getAbilityMsgCenter() { return msgCenter; }
    private final com.taobao.android.abilitykit.ability.AbilityMsgCenter msgCenter = new com.taobao.android.abilitykit.ability.AbilityMsgCenter();
    public Object getObject(String p0) { return null; }
    public void putObject(String p0, Object p1) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    private com.alibaba.ability.env.AbilityEnv megaEnv;
    public AKAbilityEngine() {
    }
    public AKAbilityEngine(com.alibaba.ability.env.AbilityEnv p0, Object p1) {
        this.args = new Object[] {p0, p1};
        this.megaEnv = p0;
    }
}

// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.env.AbilityEnv. The engine itself is not here.
package com.alibaba.ability.env;

public class AbilityEnv {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AbilityEnv() {
    }
    public AbilityEnv(String p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
    public <T> T withContext(boolean p0) { return null; }
}
